package app.norvator.tv.norvator.model.tvapi

/** A video on demand, possibly an episode of a series; a sports event is shown with its own card in lists that ask for it. */
open class ShortVod(id: String, title: String?, images: List<AssetImage>? = null, val sportEvent: Boolean = false, val seriesId: String? = null, var seriesTitle: String? = null) :
    ShortAsset(id, title, AssetType.VOD, images = images) {
    val hasSeries: Boolean get() = seriesId != null
}
