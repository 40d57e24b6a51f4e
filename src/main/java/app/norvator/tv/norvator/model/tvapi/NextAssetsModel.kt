package app.norvator.tv.norvator.model.tvapi

/** A page of a query's assets; [nextAsset] is where the next page starts, null after the last. */
data class NextAssetsModel(val assets: List<ShortAsset>, val nextAsset: String? = null, val deletableType: DeletableType? = null)
