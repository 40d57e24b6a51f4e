package app.norvator.tv.norvator.model.tvapi

import java.io.Serializable

/** An asset as lists and the player show it. */
open class ShortAsset(
    val id: String,
    val title: String? = null,
    val type: AssetType = AssetType.VOD,
    val statsAssetTitle: String? = null,
    val ageRating: Int = 0,
    val ratingCategories: List<String>? = null,
) : Serializable

/** The current time in milliseconds. */
val now: Long get() = getNow()

/** Live content: a channel, or a programme airing now. */
fun isLiveStream(asset: ShortAsset): Boolean =
    asset is ShortChannel || (asset is PastAsset && asset.startTime <= now && now < asset.endTime)
