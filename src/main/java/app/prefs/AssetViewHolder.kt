package app.prefs

import app.norvator.tv.norvator.model.tvapi.PastAsset
import app.norvator.tv.norvator.model.tvapi.getNow

/** Rules the asset cards share. */
object AssetViewHolder {
    /** A programme that has finished airing. */
    fun isPastAsset(asset: PastAsset): Boolean = asset.endTime <= getNow()
}
