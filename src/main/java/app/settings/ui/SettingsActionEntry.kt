package app.settings.ui

/** An entry whose tap starts an action of the screen's own (e.g. a dialog) rather than a page. */
class SettingsActionEntry(id: String) : SettingsEntry(id)
