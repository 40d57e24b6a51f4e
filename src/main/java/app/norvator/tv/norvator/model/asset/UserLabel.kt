package app.norvator.tv.norvator.model.asset

/** A label the user has put on assets, kept in the preferences as JSON. */
data class UserLabel(val id: String, val name: String? = null)
