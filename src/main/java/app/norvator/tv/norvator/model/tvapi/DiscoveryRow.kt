package app.norvator.tv.norvator.model.tvapi

import app.norvator.tv.norvator.model.tvapi.response.DiscoveryRowMore

/** A row of a discovery page: its title and the query that gives its assets. */
data class DiscoveryRow(
    val title: String,
    val query: String,
    val label: String? = null,
    val labelParams: List<String>? = null,
    val imageType: AdapterImageType = AdapterImageType.DEFAULT,
    val renderType: RenderType = RenderType.Regular,
    val style: Style = Style.REGULAR,
    /** Seconds after which the row's assets are loaded again; 0 never. */
    val refresh: Int = 0,
    val discoveryRowMore: DiscoveryRowMore? = null
) {
    var lastRefreshTimestamp: Long = 0L
}
