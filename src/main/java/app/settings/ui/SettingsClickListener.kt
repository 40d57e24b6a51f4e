package app.settings.ui

/** Hears taps on the entries of a [SettingsListView]; an action entry is an entry unless told otherwise. */
interface SettingsClickListener {
    fun onEntryClicked(entry: SettingsEntry)

    fun onEntryActionClicked(entry: SettingsActionEntry) = onEntryClicked(entry)
}
