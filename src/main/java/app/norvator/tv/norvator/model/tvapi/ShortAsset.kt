package app.norvator.tv.norvator.model.tvapi

import java.io.Serializable

/** An asset as lists and the player know it. */
open class ShortAsset(
    val id: String,
    val title: String,
    val type: AssetType = AssetType.VOD,
    val statsAssetTitle: String? = null,
    val ageRating: Int = 0,
    val ratingCategories: List<String>? = null,
) : Serializable

/** The kinds of assets, with the name the backend gives each. */
enum class AssetType(val type: String) { VOD("vod"), CHANNEL("channel"), EPG("epg"), SERIES("series") }

/** The current time in milliseconds. */
val now: Long get() = getNow()

/** Live content: a channel, or a programme airing now. */
fun isLiveStream(asset: ShortAsset): Boolean =
    asset is ShortChannel || (asset is PastAsset && asset.startTime <= now && now < asset.endTime)
