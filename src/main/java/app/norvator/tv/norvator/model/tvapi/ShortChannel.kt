package app.norvator.tv.norvator.model.tvapi

/** A channel of the user's bouquet. */
data class ShortChannel(val id: String, val name: String)
