package assets

import app.norvator.tv.norvator.model.asset.AssetLabelsRules
import app.norvator.tv.norvator.model.tvapi.PlaceholderAsset
import app.norvator.tv.norvator.model.tvapi.ShortAsset

/** Prepares a page of assets for a list. */
class DataMapper {
    /** The page's assets, without skeleton items (a page from the backend never shows those). */
    fun mapAssets(assets: List<ShortAsset>, assetLabels: AssetLabelsRules, isInternal: Boolean): List<ShortAsset> =
        assets.filterNot { it is PlaceholderAsset }
}
