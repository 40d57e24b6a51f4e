package app.norvator.tv.norvator.model.tvapi

/** The kinds of assets, with the name the backend gives each. */
enum class AssetType(val type: String) { VOD("vod"), CHANNEL("channel"), EPG("epg"), SERIES("series") }
