package app.settings.ui

/** A package as the settings show it: its name, its label ids and the names of those the label rules define. */
data class PackageDetails(val id: String, val name: String, val labelIds: List<String>, val labels: List<String>)
