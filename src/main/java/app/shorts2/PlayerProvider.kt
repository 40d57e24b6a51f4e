/*
 * Keeps a ring of count ShortsPlayers indexed by position modulo count, each created lazily, plus
 * a mute flag applied to every existing player and to those created later.
 */
package app.shorts2

import android.content.Context
import app.norvator.tv.norvator.model.player.AssetMediaUrl
import com.google.android.exoplayer2.ExoPlayer
import shortsplayer.PlayerDelegate
import shortsplayer.ShortsPlayer

/** The shorts feed's players: a few, taken in turn by the pages, so neighbouring pages keep theirs. */
class PlayerProvider(private val context: Context, private val count: Int = 3) {
    private val players = arrayOfNulls<ShortsPlayer>(count)
    private var muted = false

    /**
     * With count 3, positions 4, 5 and 6 use slots 1, 2 and 0, and 6 reuses the player of 3;
     * position must not be negative.
     */
    fun getPlayer(position: Int): ShortsPlayer =
        players[position % count] ?: ShortsPlayer(ExoPlayer.Builder(context).build().also { it.volume = if (muted) 0f else 1f })
            .also { players[position % count] = it }

    fun createPlayer(currentPlayer: ShortsPlayer, assetMedia: AssetMediaUrl) = PlayerDelegate(currentPlayer, assetMedia)

    fun setMuted(muteOn: Boolean) {
        muted = muteOn
        players.forEach { it?.exoPlayer?.volume = if (muteOn) 0f else 1f }
    }

    fun stop() = players.forEach { it?.exoPlayer?.stop() }

    fun release() {
        players.forEach { it?.exoPlayer?.release() }
        // Emptied after release, so the next getPlayer builds new players.
        players.fill(null)
    }
}
