package app.norvator.tv.norvator.model.discovery

import app.norvator.tv.norvator.model.tvapi.AssetImage
import app.norvator.tv.norvator.model.tvapi.DiscoveryRow

/** A page's header: title, description and images over its first row. */
data class DiscoveryTitleRow(
    val title: String? = null,
    val description: String? = null,
    val images: List<AssetImage>? = null,
    val firstRow: DiscoveryRow? = null
)

/** An extended header needs something to show above a first row. */
fun DiscoveryTitleRow?.isInvalidForExtendedRow(): Boolean =
    this == null || firstRow == null || (title.isNullOrBlank() && images.isNullOrEmpty())
