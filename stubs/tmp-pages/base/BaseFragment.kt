// TEMPORARY stand-in (helper "pages") for base.BaseFragment, which the "frame" helper writes: only
// the members the parental guidance and developer information pages call. The lead deletes it.
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.norvator.tv.norvator.ExApplication
import translation.Translator

open class BaseFragment : Fragment() {
    open val contentLayoutRes: Int? = null
    open val title: String? = null
    open val screenName: String? = null
    open val isToolbarVisible: Boolean get() = true
    val translator: Translator get() = ExApplication.translator

    fun getTranslations(): Translator = translator

    open fun getAnalyticsPageName(): String? = null

    fun getParentalEvents() = ParentalEvents

    fun hasPlayServices(): Boolean = true

    fun closePage() = requireActivity().finish()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        contentLayoutRes?.let { inflater.inflate(it, container, false) }

    object ParentalEvents {
        fun onParentalControlToggled(enabled: Boolean) = Unit
        fun onParentalLevelSelected(level: Int) = Unit
    }
}
