package app.norvator.tv.norvator.model.tvapi

/** The image to show of several: the first with an address (they come best quality first). */
fun List<AssetImage>.getImageAndPickQuality(): AssetImage? = firstOrNull { !it.url.isNullOrBlank() }
