/*
 * TEMPORARY stand-in (helper "discovery") for the frame helper's TopComponentFragment, with only the
 * members the discovery tab and the assets grid call. The lead deletes it at merge.
 */
package app.navigation.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsTracker
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.avod.AvodBannerView
import app.norvator.tv.norvator.model.tvapi.DeletableType
import app.norvator.tv.norvator.model.tvapi.ShortAsset
import app.norvator.tv.norvator.model.tvapi.components.NavigationComponent
import app.norvator.tv.norvator.model.tvapi.components.UiNavigation
import app.norvator.tv.norvator.tvapi.TopComponentToolbar
import app.quality.AnalyticsProvider
import translation.Translator

open class TopComponentFragment<T : UiNavigation> : Fragment() {
    lateinit var currentNavigationComponent: NavigationComponent
    var deletableType: DeletableType? = null
    var hasContentChanged: Boolean = false
    protected var toolbar: TopComponentToolbar? = null
    val translator: Translator get() = ExApplication.translator
    protected val tracker: AnalyticsTracker get() = AnalyticsProvider.tracker()
    private var mode = Mode.NORMAL

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getParcelable<NavigationComponent>("current_navigation_component")?.let { currentNavigationComponent = it }
    }

    @Suppress("UNCHECKED_CAST")
    val mainUiNavigation: T? get() = if (::currentNavigationComponent.isInitialized) currentNavigationComponent.mainComponent as? T else null

    fun deleteAssets(assets: List<ShortAsset>, deletableType: DeletableType, onComplete: () -> Unit) {
        ViewModelProvider(requireActivity(), ExApplication.viewModelFactory)[NavBarViewModel::class.java]
            .deleteAssets(assets, deletableType, onComplete)
    }

    protected fun getMainActivityHelper(): AvodBannerView? = null

    fun setDeleteButtonEnabled(isListEmpty: Boolean) = Unit

    fun switchMode(withEvent: Boolean = true) {
        mode = if (mode == Mode.EDIT) Mode.NORMAL else Mode.EDIT
        (this as? EditModeCallback)?.onModeChanged(mode)
    }

    enum class Mode { NORMAL, EDIT }

    interface EditModeCallback {
        fun onDeleteClicked()
        fun onModeChanged(mode: Mode)
        fun onNoneSelected()
        fun onAllSelected()
        fun getCheckedStateMap(): HashMap<String, Boolean>?
        fun restoreCheckedStates(map: HashMap<String, Boolean>)
        fun hasSelection(): Boolean
    }
}
