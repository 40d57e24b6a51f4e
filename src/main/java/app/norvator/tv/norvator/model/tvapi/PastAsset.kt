package app.norvator.tv.norvator.model.tvapi

/** A programme of a channel's guide, with its airing time in milliseconds. */
class PastAsset(id: String, title: String, val startTime: Long, val endTime: Long) : ShortAsset(id, title, AssetType.EPG)
