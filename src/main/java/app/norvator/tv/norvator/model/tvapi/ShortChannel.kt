package app.norvator.tv.norvator.model.tvapi

/** A channel of the user's bouquet, with the programme airing on it now. */
class ShortChannel(id: String, val name: String, val now: ShortAsset? = null) : ShortAsset(id, name, AssetType.CHANNEL)
