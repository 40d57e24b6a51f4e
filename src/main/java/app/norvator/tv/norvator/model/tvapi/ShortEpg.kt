package app.norvator.tv.norvator.model.tvapi

/** A programme of a channel's guide, with its airing time in milliseconds. */
open class ShortEpg(id: String, title: String?, images: List<AssetImage>? = null, val startTime: Long = 0, val endTime: Long = 0) :
    ShortAsset(id, title, AssetType.EPG, images = images)
