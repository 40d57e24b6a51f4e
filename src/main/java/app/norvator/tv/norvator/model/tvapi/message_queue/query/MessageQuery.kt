package app.norvator.tv.norvator.model.tvapi.message_queue.query

enum class ErrorLevel { INFO, ERROR, FATAL }

enum class MessageQueryContext { PLAYER }

/** The asset a player message is about. */
data class MSQAssetParams(val assetId: String, val assetTitle: String, val statsBlob: String?)
