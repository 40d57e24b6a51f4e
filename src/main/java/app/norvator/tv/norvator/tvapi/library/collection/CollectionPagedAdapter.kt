/*
 * Paged RecyclerView adapter that binds ShortAsset items into AssetViewHolder cells. It also
 * implements the item, feed and playlist settings interfaces by returning values it stores. Image
 * sizes are read once from the ImageSizeCalculator when the adapter is built. The deletable flag,
 * series grouping and playlist are set from outside after creation. AssetDiffCallback lets
 * PagedListAdapter work out what changed between submitted lists.
 */
package app.norvator.tv.norvator.tvapi.library.collection

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import app.navigation.ui.TopComponentFragment
import app.norvator.tv.norvator.model.tvapi.AdapterImageType
import app.norvator.tv.norvator.model.tvapi.AdapterType
import app.norvator.tv.norvator.model.tvapi.RenderType
import app.norvator.tv.norvator.model.tvapi.ShortAsset
import app.assets.common.AssetFeedSettings
import app.assets.common.AssetItemSettings
import app.assets.common.AssetPlaylistSettings
import discovery.ImageSizeCalculator
import app.library.LibraryFilterState
import diff.AssetDiffCallback
import nl.streamgroup.canaldigital.R

class CollectionPagedAdapter(
    private val adapterImageType: AdapterImageType,
    private val adapterType: AdapterType,
    assetsItemSizeFinder: ImageSizeCalculator,
    private val seriesVodSubtitleProvider: LibraryFilterState
) : PagedListAdapter<ShortAsset, AssetViewHolder>(
    AssetDiffCallback
), AssetItemSettings, AssetFeedSettings, AssetPlaylistSettings {

    /**
     * Stays null until setDeletable is first called.
     */
    override var isDeletable: Boolean? = null
    private var seriesGrouped: Boolean = false
    override var playlist: String? = null
    /**
     * These three sizes are fixed at construction. A later change to the calculator or the screen
     * does not update them.
     */
    private val recommendedWidth: Int = assetsItemSizeFinder.getImageWidth()
    private val calculatedHeight: Int = assetsItemSizeFinder.imageHeight
    private val recommendedWidthForRegular: Int = assetsItemSizeFinder.getImageWidth(RenderType.Regular)

    override fun imageType(): AdapterImageType {
        return adapterImageType
    }

    override fun subtitleProvider(): LibraryFilterState {
        return seriesVodSubtitleProvider
    }

    /**
     * The feed identifier, feed position provider and row title all return null, so this adapter
     * supplies no feed context.
     */
    override fun feedIdentifier(): String? {
        return null
    }

    override fun calculatedHeightValue(): Int {
        return calculatedHeight
    }

    override fun regularWidth(): Int {
        return recommendedWidthForRegular
    }

    override fun feedPosition(): (() -> Int)? {
        return null
    }

    fun getDeletable(): Boolean? {
        return isDeletable
    }

    override fun rowTitleValue(): String? {
        return null
    }

    fun getMode(): TopComponentFragment.Mode? {
        return null
    }

    fun isSeriesGrouped(): Boolean {
        return seriesGrouped
    }

    /**
     * The playlist property already creates a JVM getter called getPlaylist. This explicit getter
     * needs a different JVM name so the two signatures do not clash.
     */
    @JvmName("playlistValue")
    fun getPlaylist(): String? {
        return playlist
    }

    override fun recommendedWidthValue(): Int {
        return recommendedWidth
    }

    override fun hideTitle(): Boolean = false

    override fun hideSubtitle(): Boolean = false

    fun getRecommendedWidth(): Int {
        return recommendedWidth
    }

    /**
     * getItem returns null for a placeholder that has not loaded yet, and such positions are not
     * bound.
     */
    override fun onBindViewHolder(holder: AssetViewHolder, position: Int) {
        getItem(position)?.also {
            holder.bind(it, adapterImageType)
        }
    }

    /**
     * viewType is ignored, so every cell uses the single layout picked for the adapter's image
     * type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssetViewHolder {
        return AssetViewHolder(parent, layoutForImageType(), adapterType)
    }

    /**
     * TILE and CIRCLE share the 4:3 layout and LANDSCAPE uses 16:9. Any other type, such as
     * PORTRAIT, falls to 27:40.
     */
    private fun layoutForImageType(): Int {
        return when (adapterImageType) {
            AdapterImageType.TILE -> R.layout.asset_item_4_3_layout
            AdapterImageType.LANDSCAPE -> R.layout.asset_item_16_9_layout
            AdapterImageType.CIRCLE -> R.layout.asset_item_4_3_layout
            else -> R.layout.asset_item_27_40_layout
        }
    }

    /**
     * Renamed on the JVM because the setter of the isDeletable property already has the signature
     * setDeletable(Boolean?).
     */
    @JvmName("updateDeletable")
    fun setDeletable(isDeletable: Boolean?) {
        this.isDeletable = isDeletable
    }

    fun setSeriesGrouped(isSeriesGrouped: Boolean) {
        this.seriesGrouped = isSeriesGrouped
    }

    /**
     * Renamed on the JVM for the same reason: the playlist property's setter already has this
     * signature.
     */
    @JvmName("updatePlaylist")
    fun setPlaylist(playlist: String?) {
        this.playlist = playlist
    }

}
