package app.norvator.tv.norvator.model.tvapi

/** A recording of the user. */
class ShortPvr(id: String, title: String?, images: List<AssetImage>? = null) : ShortAsset(id, title, images = images)
