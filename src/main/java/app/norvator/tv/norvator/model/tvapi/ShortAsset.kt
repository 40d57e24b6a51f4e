package app.norvator.tv.norvator.model.tvapi

/** An asset as lists show it. */
data class ShortAsset(val id: String, val title: String? = null)
