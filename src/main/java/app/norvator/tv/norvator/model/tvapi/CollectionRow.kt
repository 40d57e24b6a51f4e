package app.norvator.tv.norvator.model.tvapi

import app.norvator.tv.norvator.model.tvapi.response.AssetResponse
import java.io.Serializable

/**
 * A row of a collection (a library shelf): its titles and label, the [query] that fills it, the
 * first of its [assets]; a row of the library root names the [collection] it opens by [key], a
 * row of an owner names that [owner].
 */
data class CollectionRow(
    val title: String?,
    val rowTitle: String? = null,
    val key: String? = null,
    val label: String? = null,
    val labelParams: List<String>? = null,
    val query: String? = null,
    val queryParams: QueryParams? = null,
    val imageType: AdapterImageType? = null,
    val owner: String? = null,
    val collection: LibraryCollection? = null,
    val assets: List<AssetResponse>? = null
) : Serializable
