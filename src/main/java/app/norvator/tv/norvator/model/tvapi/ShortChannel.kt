package app.norvator.tv.norvator.model.tvapi

/** A channel, with the programme airing on it now. */
class ShortChannel(id: String, title: String, val now: ShortAsset? = null) : ShortAsset(id, title, AssetType.CHANNEL)
