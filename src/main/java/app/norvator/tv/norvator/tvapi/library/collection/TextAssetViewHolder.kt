/*
 * Reuses the regular asset card, with viewType as its second constructor argument, and shows only
 * a title.
 */
package app.norvator.tv.norvator.tvapi.library.collection

import android.view.ViewGroup
import app.norvator.tv.norvator.model.tvapi.AdapterImageType
import app.norvator.tv.norvator.model.tvapi.AdapterType
import nl.streamgroup.canaldigital.R

/** A card of a text row: its title only. */
class TextAssetViewHolder(parent: ViewGroup, viewType: Int, adapterType: AdapterType) :
    RegularAssetViewHolder(parent, viewType, adapterType) {
    companion object {
        /**
         * imageType is not read, so every image type gets the same text layout.
         */
        fun layoutId(imageType: AdapterImageType): Int = R.layout.text_asset_item_layout
    }
}
