/*
 * An asset as the backend sends it, turned into the app's ShortAsset model, with the subtype
 * picked from the type string.
 */
package app.norvator.tv.norvator.model.tvapi.response

import app.norvator.tv.norvator.model.tvapi.AssetImage
import app.norvator.tv.norvator.model.tvapi.PastAsset
import app.norvator.tv.norvator.model.tvapi.AssetType
import app.norvator.tv.norvator.model.tvapi.ShortAsset
import app.norvator.tv.norvator.model.tvapi.ShortEpg
import app.norvator.tv.norvator.model.tvapi.ShortNav
import app.norvator.tv.norvator.model.tvapi.ShortPvr
import app.norvator.tv.norvator.model.tvapi.ShortVod
import app.norvator.tv.norvator.model.tvapi.getNow

/** An asset as the backend sends it; [type] names its kind. */
data class AssetResponse(
    val id: String,
    val type: String? = null,
    val title: String? = null,
    val images: List<AssetImage>? = null,
    val sportEvent: Boolean = false,
    val startTime: Long = 0,
    val endTime: Long = 0,
    val statsAssetTitle: String? = null,
    val ageRating: Int = 0,
    val ratingCategories: List<String>? = null,
    val description: String? = null
) {
    /**
     * The types "vod", "nav", "pvr" and "epg" get their own models. An epg whose endTime is at or
     * before getNow() becomes a PastAsset, so one ending exactly now already counts as past. Any
     * other type, null included, becomes a plain ShortAsset. Its AssetType is matched to the
     * string by exact enum name and falls back to VOD. Only this branch keeps the stats title, age
     * rating, rating categories and description.
     */
    fun toShortAsset(): ShortAsset = when (type) {
        "vod" -> ShortVod(id, title, images, sportEvent)
        "nav" -> ShortNav(id, title, images)
        "pvr" -> ShortPvr(id, title, images)
        "epg" -> if (endTime <= getNow()) PastAsset(id, title, images, startTime, endTime) else ShortEpg(id, title, images, startTime, endTime)
        else -> ShortAsset(
            id, title, AssetType.values().firstOrNull { it.name == type } ?: AssetType.VOD, statsAssetTitle, ageRating,
            ratingCategories, images, description
        )
    }
}
