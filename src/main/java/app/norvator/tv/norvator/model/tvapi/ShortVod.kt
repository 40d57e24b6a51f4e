package app.norvator.tv.norvator.model.tvapi

/** A video on demand, possibly an episode of a series. */
open class ShortVod(id: String, title: String, val seriesId: String? = null, var seriesTitle: String? = null) :
    ShortAsset(id, title, AssetType.VOD) {
    val hasSeries: Boolean get() = seriesId != null
}
