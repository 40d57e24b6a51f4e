package castdata

import app.norvator.tv.norvator.model.player.PlayerStartingPoint
import app.norvator.tv.norvator.model.tvapi.ShortAsset
import app.norvator.tv.norvator.model.tvapi.response.ShortStopMarker

/** An asset to start on the cast receiver, and how. */
data class PlayerAssetData(
    val asset: ShortAsset,
    val stopMarker: ShortStopMarker?,
    val isLive: Boolean,
    val shouldPause: Boolean,
    val pausePosition: Long?,
    val startingPoint: PlayerStartingPoint?,
    val playlistParam: String?,
    val preferredSubtitles: String?,
    val preferredAudio: String?,
)
