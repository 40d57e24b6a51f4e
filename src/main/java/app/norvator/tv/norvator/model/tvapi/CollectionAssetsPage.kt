package app.norvator.tv.norvator.model.tvapi

import app.norvator.tv.norvator.model.tvapi.response.AssetResponse

/**
 * A page of a library query's assets; [nextAsset] is where the next page starts (null after the
 * last). The query's list says whether its series are grouped, the playlist it plays as and
 * which kind of collection its assets can be deleted from.
 */
data class CollectionAssetsPage(
    val assets: List<ShortAsset>,
    val nextAsset: String? = null,
    val deletableType: DeletableType? = null,
    val seriesGrouped: Boolean = false,
    val playlist: String? = null
)

/** A page as the backend sends it. */
data class CollectionAssetsResponse(
    val assets: List<AssetResponse>?,
    val nextAsset: String?,
    val deletableType: DeletableType?,
    val seriesGrouped: Boolean = false,
    val playlist: String? = null
) {
    fun toModel() = CollectionAssetsPage(assets.orEmpty().map { it.toShortAsset() }, nextAsset, deletableType, seriesGrouped, playlist)
}
