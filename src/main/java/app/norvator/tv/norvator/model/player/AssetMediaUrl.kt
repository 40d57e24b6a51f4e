package app.norvator.tv.norvator.model.player

import app.norvator.tv.norvator.model.player.response.MediaUrl
import app.norvator.tv.norvator.model.tvapi.ShortAsset
import app.norvator.tv.norvator.model.tvapi.getNow

/** A media URL as fetched for an asset, with how its playback is to start. */
data class AssetMediaUrl(
    val mediaUrl: MediaUrl,
    val asset: ShortAsset,
    val isRestart: Boolean = false,
    val initialPosition: Long? = null,
    val isPaused: Boolean = false,
    val playbackOptions: Any? = null,
    val startedFrom: PlayerStartingPoint = PlayerStartingPoint.DETAILS,
    val mediaUrlRequestTime: Long = getNow(),
)

/** A restart that begins paused. */
fun isRestartFromPause(assetMediaUrl: AssetMediaUrl): Boolean = assetMediaUrl.isRestart && assetMediaUrl.isPaused
