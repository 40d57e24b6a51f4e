package app.norvator.tv.norvator.tvapi.library.collection

import android.view.ViewGroup
import app.norvator.tv.norvator.model.tvapi.AdapterType
import app.norvator.tv.norvator.model.tvapi.RenderType

/** The card of a nav asset, which opens its nested assets. */
class NavAssetViewHolder(
    parent: ViewGroup,
    adapterType: AdapterType,
    itemLayout: Int,
    val rowTitle: String?,
    val renderType: RenderType?
) : RegularAssetViewHolder(parent, itemLayout, adapterType)
