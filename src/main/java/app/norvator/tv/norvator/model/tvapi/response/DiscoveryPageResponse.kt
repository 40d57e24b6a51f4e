/*
 * A discovery page as parsed from the backend, converted into DiscoveryPageData. Each row's string
 * fields become typed values, and the optional header is tied to the first row.
 */
package app.norvator.tv.norvator.model.tvapi.response

import app.norvator.tv.norvator.model.discovery.DiscoveryPageData
import app.norvator.tv.norvator.model.discovery.DiscoveryTitleRow
import app.norvator.tv.norvator.model.tvapi.AdapterImageType
import app.norvator.tv.norvator.model.tvapi.AssetImage
import app.norvator.tv.norvator.model.tvapi.DiscoveryRow
import app.norvator.tv.norvator.model.tvapi.RenderType
import app.norvator.tv.norvator.model.tvapi.Style

/** A discovery page as the backend sends it. */
data class DiscoveryPageResponse(val titleRow: TitleRowResponse?, val rows: List<RowResponse>?) {
    data class TitleRowResponse(val title: String?, val description: String?, val images: List<AssetImage>?)

    data class RowResponse(
        val title: String, val query: String, val label: String?, val labelParams: List<String>?, val imageType: String?,
        val renderType: String?, val style: String?, val refresh: Int?, val more: DiscoveryRowMore?
    ) {
        /**
         * Each string is converted by its type's fromString, and a missing refresh becomes 0. The
         * more value passes through unchanged.
         */
        fun toRow() = DiscoveryRow(
            title, query, label, labelParams, AdapterImageType.fromString(imageType), RenderType.fromString(renderType),
            Style.fromString(style), refresh ?: 0, more
        )
    }

    /** The header goes above the first row, which it then shows. */
    fun toModel(): DiscoveryPageData {
        // A null row list gives a page with no rows rather than an error.
        val rows = rows.orEmpty().map { it.toRow() }
        // The header exists only when titleRow does. It gets the first converted row, or null when
        // the page has no rows.
        return DiscoveryPageData(titleRow?.let { DiscoveryTitleRow(it.title, it.description, it.images, rows.firstOrNull()) }, rows)
    }
}
