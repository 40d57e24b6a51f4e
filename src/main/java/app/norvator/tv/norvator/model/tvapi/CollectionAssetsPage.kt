package app.norvator.tv.norvator.model.tvapi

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
