package app.norvator.tv.norvator.model.tvapi

/** What a cast receiver plays: the asset with its channel and series. */
data class CastAsset(
    val asset: ShortAsset,
    val channel: ShortChannel?,
    val series: ShortAsset?,
    val streamType: StreamType?,
    val playlistParam: String?,
)
