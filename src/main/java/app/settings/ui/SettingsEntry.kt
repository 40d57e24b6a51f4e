package app.settings.ui

/** A settings entry the user tapped, by its id (the entry's tag in the layout). */
open class SettingsEntry(val id: String) {
    override fun toString() = "${javaClass.simpleName}($id)"
}
