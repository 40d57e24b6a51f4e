package app.settings.ui

/** A package of the user's subscription, as the TV API lists it: its id, name and label ids. */
data class Package(val id: String, val name: String, val labels: List<String>? = null)
