package app.settings.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import nl.streamgroup.canaldigital.R

/**
 * The binding of settings_tv_api_fragment.xml, written by hand in place of the one the
 * data-binding compiler generates: the views the screen uses, its variable onConsentClicked (the
 * consent entry's click) and the toggles' states from the view model.
 */
class SettingsTvApiFragmentBinding private constructor(override val root: View) : BaseMvvmFragment.Binding {

    /** The included toolbar layout's binding. */
    class ToolbarBinding(val root: Toolbar)

    val toolbar = ToolbarBinding(root.findViewById(R.id.toolbar))
    val settingsList: SettingsListView = root.findViewById(R.id.settings_list)

    var onConsentClicked: View.OnClickListener? = null
        set(value) {
            field = value
            settingsList.getEntry("privacyoptions").setOnClickListener(value)
        }

    override fun bind(uiState: Any) {
        (uiState as? TvApiSettingsUiState)?.toggles?.forEach { (entryId, on) -> settingsList.getEntry(entryId).toggle?.isChecked = on }
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?) =
            SettingsTvApiFragmentBinding(inflater.inflate(R.layout.settings_tv_api_fragment, parent, false))
    }
}
