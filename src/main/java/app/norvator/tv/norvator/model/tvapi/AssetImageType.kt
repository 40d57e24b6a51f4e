package app.norvator.tv.norvator.model.tvapi

/** The kinds of image an asset has. */
enum class AssetImageType { PORTRAIT, LANDSCAPE, BANNER, LOGO }

/** The first image of the type with an address (images come best quality first). */
fun List<AssetImage>.getImageAndPickQuality(type: AssetImageType): AssetImage? =
    firstOrNull { it.type.equals(type.name, true) && !it.url.isNullOrBlank() }
