/*
 * Holds one short's playback as an immutable value that is rebuilt as loading progresses, plus one
 * mutable fetching flag kept outside the constructor properties.
 */
package shortsplayer

import app.norvator.tv.norvator.model.common.Expirable
import app.norvator.tv.norvator.model.player.AssetMediaUrl
import app.norvator.tv.norvator.model.player.response.MediaUrl
import app.norvator.tv.norvator.model.tvapi.ShortAsset
import com.google.android.exoplayer2.source.MediaSource

/** A short's playback: its asset and, once loaded, its media URL, media source and player. */
data class ShortPlayback(
    val asset: ShortAsset,
    val progressViewModel: Any? = null,
    val mediaUrl: Expirable<MediaUrl>? = null,
    val apiTotalTimeInMillis: Long = 0,
    val mediaSource: Expirable<MediaSource>? = null,
    val player: ShortsPlayer? = null,
    val startMedia: AssetMediaUrl? = null,
    val streamUrl: String? = null,
    val playWhenReady: Boolean = false,
    val isForLogin: Boolean = false,
    val playbackOptions: Any? = null,
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it: every copy starts with
     * isFetching false.
     */
    var isFetching = false
        private set

    fun setFetching(fetching: Boolean) {
        isFetching = fetching
    }
}
