package app.norvator.tv.norvator.model.tvapi

/** The sizes an icon is asked for; AUTOMATICALLY_RESIZABLE scales to its view. */
enum class AssetImageSize { AUTOMATICALLY_RESIZABLE }

/** The asset's icon (its logo image) for the size. */
fun List<AssetImage>.getIconAndPickQuality(size: AssetImageSize): AssetImage? = getImageAndPickQuality(AssetImageType.LOGO)
