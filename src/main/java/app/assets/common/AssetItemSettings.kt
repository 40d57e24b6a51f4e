package app.assets.common

import app.library.LibraryFilterState
import app.norvator.tv.norvator.model.tvapi.AdapterImageType

/** How a list sizes and labels its asset cards. */
interface AssetItemSettings {
    fun calculatedHeightValue(): Int
    fun recommendedWidthValue(): Int
    fun regularWidth(): Int
    fun imageType(): AdapterImageType
    fun hideTitle(): Boolean
    fun hideSubtitle(): Boolean
    fun subtitleProvider(): LibraryFilterState
    var isDeletable: Boolean?
}
