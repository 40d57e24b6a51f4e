package app.norvator.tv.norvator.model.tvapi.message_queue.query

/** The asset a player message is about. */
data class MSQAssetParams(val assetId: String, val assetTitle: String?, val statsBlob: String?)
