/*
 * A ranking-row card that inflates the layout id given as viewType and keeps the row's image type;
 * layoutId picks the layout for an image type.
 */
package app.norvator.tv.norvator.tvapi.library.collection

import android.view.ViewGroup
import app.norvator.tv.norvator.model.tvapi.AdapterImageType
import app.norvator.tv.norvator.model.tvapi.AdapterType
import java.util.Locale
import nl.streamgroup.canaldigital.R

/** A card of a ranking row. */
class RankingAssetViewHolder(parent: ViewGroup, viewType: Int, adapterType: AdapterType, val imageType: AdapterImageType, locale: Locale?) :
    RegularAssetViewHolder(parent, viewType, adapterType, locale) {
    companion object {
        /**
         * LANDSCAPE gets the 16_9 layout; every other image type gets 27_40.
         */
        fun layoutId(imageType: AdapterImageType): Int =
            if (imageType == AdapterImageType.LANDSCAPE) R.layout.asset_item_16_9_layout else R.layout.asset_item_27_40_layout
    }
}
