/* TEMPORARY stand-in (helper "frame") for the first-commit screen another helper brings in; the lead deletes it at merge. */
package app.settings.ui

import app.navigation.ui.TopComponentFragment
import app.norvator.tv.norvator.model.tvapi.components.SettingsComponent

class TvApiSettingsFragment : TopComponentFragment<SettingsComponent>()
