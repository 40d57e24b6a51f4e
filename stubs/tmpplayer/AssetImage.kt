/* TEMPORARY stand-in (see ErrorDialogs.kt in this folder). */
package app.norvator.tv.norvator.model.tvapi

/** An image of an asset, as the backend gives it. */
data class AssetImage(val url: String?)
