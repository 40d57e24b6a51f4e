package app.norvator.tv.norvator.model.avod

/** A display ad's image for one screen orientation. */
data class AdBanner(val url: String, val orientation: BannerOrientation, val width: Int, val height: Int)
