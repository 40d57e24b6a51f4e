package app.norvator.tv.norvator.model.tvapi

/** An asset that leads to other assets (its nested assets) instead of playing. */
class ShortNav(id: String, title: String?, images: List<AssetImage>? = null) : ShortAsset(id, title, images = images)
