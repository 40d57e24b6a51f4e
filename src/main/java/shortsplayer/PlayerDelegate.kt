package shortsplayer

import app.norvator.tv.norvator.model.player.AssetMediaUrl
import com.google.android.exoplayer2.source.MediaSource

/** A short's media bound to a player: prepares the media source in it. */
class PlayerDelegate(val player: ShortsPlayer, val assetMedia: AssetMediaUrl) {
    fun prepare(mediaSource: MediaSource, playWhenReady: Boolean) {
        player.exoPlayer.setMediaSource(mediaSource)
        player.exoPlayer.prepare()
        player.exoPlayer.playWhenReady = playWhenReady
    }
}
