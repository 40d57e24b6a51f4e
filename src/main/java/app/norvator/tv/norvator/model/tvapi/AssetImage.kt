package app.norvator.tv.norvator.model.tvapi

import android.view.View

/** An image of an asset, as the backend gives it. */
data class AssetImage(val url: String?, val type: String? = null)

/** The image's address for showing in the view, or null when it has none. */
fun AssetImage.urlForViewOrNull(view: View): String? = url?.takeIf { it.isNotBlank() }
