package app.norvator.tv.norvator.tvapi.library.collection

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import app.navigation.ui.TopComponentFragment
import app.norvator.tv.norvator.model.tvapi.AdapterImageType
import app.norvator.tv.norvator.model.tvapi.AdapterType
import app.norvator.tv.norvator.model.tvapi.RenderType
import app.norvator.tv.norvator.model.tvapi.ShortAsset
import settings.AssetFeedSettings
import settings.AssetItemSettings
import settings.AssetPlaylistSettings
import discovery.ImageSizeCalculator
import filter.LibraryFilterState
import diff.AssetDiffCallback
import nl.streamgroup.canaldigital.R

/**
 * Per-list display settings are exposed through the settings interfaces. Feed id, feed position,
 * row title and mode always return null in this adapter.
 */
class CollectionPagedAdapter(
    private val adapterImageType: AdapterImageType,
    private val adapterType: AdapterType,
    assetsItemSizeFinder: ImageSizeCalculator,
    private val seriesVodSubtitleProvider: LibraryFilterState
) : PagedListAdapter<ShortAsset, AssetViewHolder>(
    AssetDiffCallback
), AssetItemSettings, AssetFeedSettings, AssetPlaylistSettings {

    /**
     * Stays null until the fragment receives a deletable type for its query, then becomes true or
     * false.
     */
    private var isDeletable: Boolean? = null
    private var seriesGrouped: Boolean = false
    private var playlist: String? = null
    /**
     * All sizes are computed once when the adapter is constructed. A different screen width needs
     * a new adapter.
     */
    private val recommendedWidth: Int = assetsItemSizeFinder.getRecommendedWidth()
    private val calculatedHeight: Int = assetsItemSizeFinder.getImageHeight()
    private val recommendedWidthForRegular: Int = assetsItemSizeFinder.getImageWidth(RenderType.Regular)

    override fun getAdapterImageType(): AdapterImageType {
        return adapterImageType
    }

    override fun getSeriesVodSubtitleProvider(): LibraryFilterState {
        return seriesVodSubtitleProvider
    }

    override fun getFeedId(): String? {
        return null
    }

    override fun getCalculatedHeight(): Int {
        return calculatedHeight
    }

    override fun getRecommendedWidthForRegular(): Int {
        return recommendedWidthForRegular
    }

    override fun getFeedPos(): (() -> Int)? {
        return null
    }

    override fun getDeletable(): Boolean? {
        return isDeletable
    }

    override fun getRowTitle(): String? {
        return null
    }

    override fun getMode(): TopComponentFragment.Mode? {
        return null
    }

    override fun isSeriesGrouped(): Boolean {
        return seriesGrouped
    }

    override fun getPlaylist(): String? {
        return playlist
    }

    override fun getRecommendedWidth(): Int {
        return recommendedWidth
    }

    override fun onBindViewHolder(holder: AssetViewHolder, position: Int) {
        // With placeholders, getItem returns null for a position not loaded yet, and that holder
        // is left unbound.
        getItem(position)?.also {
            holder.bind(it, adapterImageType)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssetViewHolder {
        return AssetViewHolder(parent, layoutForImageType(), adapterType)
    }

    private fun layoutForImageType(): Int {
        return when (adapterImageType) {
            AdapterImageType.TILE -> R.layout.asset_item_4_3_layout
            AdapterImageType.LANDSCAPE -> R.layout.asset_item_16_9_layout
            // CIRCLE shares the 4:3 layout with TILE. Every other image type, PORTRAIT included,
            // uses the 27:40 layout.
            AdapterImageType.CIRCLE -> R.layout.asset_item_4_3_layout
            else -> R.layout.asset_item_27_40_layout
        }
    }

    /**
     * The setters only store the value and do not notify the adapter. Items already bound keep the
     * old value until they are bound again.
     */
    fun setDeletable(isDeletable: Boolean?) {
        this.isDeletable = isDeletable
    }

    fun setSeriesGrouped(isSeriesGrouped: Boolean) {
        this.seriesGrouped = isSeriesGrouped
    }

    fun setPlaylist(playlist: String?) {
        this.playlist = playlist
    }

}
