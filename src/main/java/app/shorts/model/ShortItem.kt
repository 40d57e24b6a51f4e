package app.shorts.model

import app.norvator.tv.norvator.model.tvapi.ShortAsset
import com.google.android.exoplayer2.Player

/** A short as its page shows it: the asset, and once its media is ready, the stream and the player it plays in. */
data class ShortItem(
    val asset: ShortAsset,
    val streamUrl: String? = null,
    val player: Player? = null,
    val playWhenReady: Boolean = false,
)
