package app.settings.ui

/** Hears the switches of a [SettingsListView]'s entries. */
interface SettingsToggledListener {
    fun onToggled(entryId: String, isToggled: Boolean)

    fun onExpandToggled(entryId: String, isExpand: Boolean)
}
