package app.norvator.tv.norvator.tvapi.library.collection

import android.view.ViewGroup
import app.assets.grid.AssetListAdapter
import app.norvator.tv.norvator.model.tvapi.AdapterImageType
import app.norvator.tv.norvator.model.tvapi.AdapterType
import app.norvator.tv.norvator.model.tvapi.ShortAsset
import app.norvator.tv.norvator.model.tvapi.ShortNav

/** A library asset card: the regular card, sized by its list's settings (the list's [AdapterImageType] among them). */
class AssetViewHolder(parent: ViewGroup, layoutId: Int, adapterType: AdapterType) :
    RegularAssetViewHolder(parent, layoutId, adapterType) {

    fun bind(asset: ShortAsset, imageType: AdapterImageType) = bindAsset(asset, noNavigation)

    private companion object {
        // Library lists hold no nav assets.
        val noNavigation = object : AssetListAdapter.NavAssetCallback {
            override fun onNavAssetClick(navAsset: ShortNav) = Unit
        }
    }
}
