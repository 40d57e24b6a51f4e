package app.norvator.tv.norvator.model.discovery

import app.norvator.tv.norvator.model.tvapi.DiscoveryRow

/** A discovery page: its optional header and its rows in order. */
data class DiscoveryPageData(val titleRow: DiscoveryTitleRow?, val rows: List<DiscoveryRow>)
