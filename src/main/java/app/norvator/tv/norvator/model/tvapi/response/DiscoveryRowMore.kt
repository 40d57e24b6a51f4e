package app.norvator.tv.norvator.model.tvapi.response

/** What a row's "see all" opens: an asset, or the row's own query ([same]). */
data class DiscoveryRowMore(val assetId: String? = null, val same: Boolean = false)
