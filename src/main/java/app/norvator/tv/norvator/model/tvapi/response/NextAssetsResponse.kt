package app.norvator.tv.norvator.model.tvapi.response

import app.norvator.tv.norvator.model.tvapi.DeletableType
import app.norvator.tv.norvator.model.tvapi.NextAssetsModel

/** A page of assets as the backend sends it. */
data class NextAssetsResponse(val assets: List<AssetResponse>?, val nextAsset: String?, val deletableType: DeletableType?) {
    fun toModel() = NextAssetsModel(assets.orEmpty().map { it.toShortAsset() }, nextAsset, deletableType)
}
