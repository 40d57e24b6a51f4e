/*
 * Wraps each ShortAsset in a SelectableAsset row that also holds its check state and the current
 * mode, hands the rows to ListAdapter diffing, and uses a layout resource id as each item's view
 * type. onCreateViewHolder then builds the matching holder from that id. checkStateMap is shared
 * state that the check methods change and submitAssets reads. Rows copy the check state and mode
 * at the moment they are submitted, so both must be updated before a submit. Choosing a layout can
 * also write adapterImageType on the size calculator, which changes every later imageType()
 * result.
 */
package app.assets.grid

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.assets.common.AssetFeedSettings
import app.assets.common.AssetItemSettings
import app.assets.common.AssetPlaylistSettings
import app.assets.common.BaseViewHolder
import app.assets.common.AssetListState
import app.library.LibraryFilterState
import app.navigation.ui.TopComponentFragment
import app.prefs.AssetViewHolder
import app.norvator.tv.norvator.model.tvapi.AdapterImageType
import app.norvator.tv.norvator.model.tvapi.AdapterType
import app.norvator.tv.norvator.model.tvapi.ClickAction
import app.norvator.tv.norvator.model.tvapi.PastAsset
import app.norvator.tv.norvator.model.tvapi.PlaceholderAsset
import app.norvator.tv.norvator.model.tvapi.RenderType
import app.norvator.tv.norvator.model.tvapi.ShortAsset
import app.norvator.tv.norvator.model.tvapi.ShortEpg
import app.norvator.tv.norvator.model.tvapi.ShortNav
import app.norvator.tv.norvator.model.tvapi.ShortPvr
import app.norvator.tv.norvator.model.tvapi.ShortVod
import app.norvator.tv.norvator.tvapi.library.collection.NavAssetViewHolder
import app.norvator.tv.norvator.tvapi.library.collection.RankingAssetViewHolder
import app.norvator.tv.norvator.tvapi.library.collection.RegularAssetViewHolder
import app.norvator.tv.norvator.tvapi.library.collection.SportsEventViewHolder
import app.norvator.tv.norvator.tvapi.library.collection.TextAssetViewHolder
import discovery.ImageSizeCalculator
import nl.streamgroup.canaldigital.R
import java.util.Locale

class AssetListAdapter(
    private val adapterType: AdapterType,
    private val assetsItemSizeFinder: ImageSizeCalculator,
    private var rowTitle: String? = null,
    private var feedID: String? = null,
    private var feedPos: (() -> Int)? = null,
    val clickAction: ClickAction = ClickAction.DETAILS,
    private val isSportEventRenderType: Boolean = false,
    shouldHideAssetTitle: Boolean = false,
    shouldHideAssetSubtitle: Boolean = false,
    private val onNavAssetCallback: (ShortNav) -> Unit = {},
    private val onCheckBoxClick: () -> Unit = {},
    private val renderType: RenderType? = null,
    private val seriesVodSubtitleProvider: LibraryFilterState,
    private val locale: Locale? = null,
    private val onModeChanged: () -> Unit = {},
) : ListAdapter<AssetListAdapter.SelectableAsset, BaseViewHolder<ShortAsset, AssetListAdapter.NavAssetCallback>>(AssetDiffCallback),
    AssetItemSettings,
    AssetFeedSettings,
    AssetListState,
    AssetPlaylistSettings {

    override var isDeletable: Boolean? = null
    // Called with the adapter position after every bind in onBindViewHolder, if set.
    var onBind: ((Int) -> Unit)? = null
    override var playlist: String? = null

    override var isSeriesGrouped: Boolean = false

    /**
     * Current mode the component is using
     */
    override var mode: TopComponentFragment.Mode? = TopComponentFragment.Mode.NORMAL

    /**
     * Holds the check state of the checkboxes for each asset by id
     */
    var checkStateMap = hashMapOf<String, Boolean>()

    //cached at construction
    private val hideAssetTitle : Boolean = shouldHideAssetTitle
    private val hideAssetSubtitle : Boolean = shouldHideAssetSubtitle
    private val recommendedWidth = assetsItemSizeFinder.getImageWidth()
    private val calculatedHeight = assetsItemSizeFinder.imageHeight
    // This width always uses the Regular render type, whatever resolveRenderType returns;
    // imageType() is deliberately not cached, so it sees writes made by assetLayoutId.
    private val recommendedWidthForRegular = assetsItemSizeFinder.getImageWidth(RenderType.Regular)

    // One instance is shared by every holder and forwards nav clicks to the constructor callback.
    private val callback = object : NavAssetCallback {
        override fun onNavAssetClick(navAsset: ShortNav) {
            onNavAssetCallback(navAsset)
        }
    }

    /**
     * Invokes the mode changed callback.
     */
    fun notifyModeChanged() {
        onModeChanged()
    }

    /**
     * Marks all items in the list as checked, and submits the list
     */
    fun markAllChecked(assets : List<ShortAsset>) {
        // Adds to the existing checks rather than replacing them; ids absent from this list keep
        // their current value.
        assets.forEach { newAsset ->
            checkStateMap[newAsset.id] = true
        }

        // The rows are rebuilt so each row's isSelected reflects the new map.
        submitAssets(assets)
    }

    /**
     * Toggles the check state for this checkbox
     */
    fun toggleCheckState(asset: ShortAsset, position: Int) {

        // An id missing from the map counts as unchecked, so the first toggle makes it true.
        val currentCheck : Boolean = checkStateMap.getOrElse(asset.id, defaultValue = { false })
        val newCheck = !currentCheck

        // Only the map changes here; submitted rows keep their old isSelected until submitAssets
        // runs again, and position is not used.
        checkStateMap[asset.id] = newCheck

        onCheckBoxClick()
    }

    // A null list submits an empty one and clears the grid; a null mode is stored in rows as
    // NORMAL; commitCallback goes to submitList for when the list is committed.
    fun submitAssets(assets : List<ShortAsset>?, commitCallback: Runnable? = null) {

        //map asset --> checkState and add mode information
        submitList(assets?.map { SelectableAsset(
            it,
            checkStateMap.getOrElse(it.id, defaultValue = { false }),
            mode ?: TopComponentFragment.Mode.NORMAL
        ) } ?: emptyList<SelectableAsset>(),
            commitCallback
        )
    }

    /**
     * Sets the assets to the ListAdapter and sets the mode to be used
     */
    fun setAssetsWithMode(assets: List<ShortAsset>, mode: TopComponentFragment.Mode) {

        //with new list, clear all checks states in normal mode
        if (mode == TopComponentFragment.Mode.NORMAL) {
            // Other modes keep checks across a new list, so a selection survives a refresh outside
            // NORMAL.
            checkStateMap.clear()
        }

        // Set before submitting because every row copies the mode when it is built.
        this.mode = mode
        submitAssets(assets)
    }

    fun clearAndSubmitAssets(assets: List<ShortAsset>) {
        // Clears regardless of mode, unlike setAssetsWithMode.
        checkStateMap.clear()
        submitAssets(assets)
    }

    // The constructor value, when given, overrides the calculator's render type.
    private fun resolveRenderType() = renderType ?: assetsItemSizeFinder.renderType

    /**
     * Method to determine layout id.
     *
     * @param shortAsset [ShortAsset]
     * @return [Int] where Int is valid layout id resource
     */
    private fun layoutIdFor(shortAsset: ShortAsset, renderType: RenderType): Int {
        // Order matters: Ranking and Text are tested before asset type, so a ShortNav in a Ranking
        // row gets the ranking layout, not a nav layout.
        return when {
            renderType == RenderType.Ranking -> RankingAssetViewHolder.layoutId(imageType())
            renderType == RenderType.Text -> TextAssetViewHolder.layoutId(imageType())
            shortAsset is ShortNav -> {
                when (imageType()) {
                    AdapterImageType.TILE -> R.layout.nav_asset_item_4_3_layout
                    else -> R.layout.nav_asset_item_16_9_layout
                }
            }
            // All three conditions are needed; a sports ShortVod without isSportEventRenderType
            // falls through to assetLayoutId.
            shortAsset is ShortVod && shortAsset.sportEvent && isSportEventRenderType ->
                R.layout.sports_event_item_16_9_layout
            else -> assetLayoutId(shortAsset)
        }
    }

    // Used only for PlaceholderAsset items; any unlisted image type, including null, gets the
    // 27:40 skeleton.
    private fun skeletonLayoutId(): Int {
        return when (imageType()) {
            AdapterImageType.TILE,
            AdapterImageType.CIRCLE -> R.layout.asset_item_4_3_skeleton_layout
            AdapterImageType.LANDSCAPE -> R.layout.asset_item_16_9_skeleton_layout
            else -> R.layout.asset_item_27_40_skeleton_layout
        }
    }

    // When the image type matches none of the four listed, the first item laid out writes PORTRAIT
    // or LANDSCAPE into the calculator, and later items then take that branch. Example: a ShortVod
    // first sets PORTRAIT, so a ShortEpg that follows also gets 27:40 instead of 16:9.
    private fun assetLayoutId(shortAsset: ShortAsset): Int {
        return when (imageType()) {
            AdapterImageType.TILE,
            AdapterImageType.CIRCLE -> R.layout.asset_item_4_3_layout
            AdapterImageType.LANDSCAPE -> R.layout.asset_item_16_9_layout
            AdapterImageType.PORTRAIT -> R.layout.asset_item_27_40_layout
            else -> when {
                (shortAsset is PastAsset && shortAsset is ShortEpg && AssetViewHolder.isPastAsset(shortAsset)) || shortAsset is ShortVod || shortAsset is ShortPvr -> {
                    assetsItemSizeFinder.adapterImageType = AdapterImageType.PORTRAIT
                    R.layout.asset_item_27_40_layout
                }
                else -> {
                    assetsItemSizeFinder.adapterImageType = AdapterImageType.LANDSCAPE
                    R.layout.asset_item_16_9_layout
                }
            }
        }
    }

    override fun calculatedHeightValue() = calculatedHeight

    override fun feedIdentifier() = feedID

    override fun feedPosition() = feedPos

    override fun hideTitle() = hideAssetTitle

    override fun hideSubtitle() = hideAssetSubtitle

    override fun imageType() = assetsItemSizeFinder.adapterImageType

    override fun recommendedWidthValue() = recommendedWidth

    override fun regularWidth(): Int = recommendedWidthForRegular

    override fun rowTitleValue() = rowTitle

    override fun subtitleProvider() = seriesVodSubtitleProvider

    // Computed once when the adapter is built, invoking feedPos at that time; feedPos returning 3
    // with feedID "abc" gives "3abc", and null values appear as the text "null".
    val serialisationId = "${feedPosition()?.invoke()}${feedIdentifier()}"

    override fun getItemViewType(position: Int): Int {
        // The returned layout id is the view type and reaches onCreateViewHolder as viewType.
        return if (getItem(position).asset is PlaceholderAsset) skeletonLayoutId()
        else layoutIdFor(getItem(position).asset, resolveRenderType())
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<ShortAsset, NavAssetCallback> {
        // Checks the resolved render type, as getItemViewType does.
        return when {
            // The render type is tested before viewType, so a placeholder in a Ranking or Text row
            // gets that row's holder with a skeleton layout id.
            resolveRenderType() == RenderType.Ranking -> RankingAssetViewHolder(parent, viewType, adapterType, imageType(), locale)
            resolveRenderType() == RenderType.Text -> TextAssetViewHolder(parent, viewType, adapterType)
            viewType == R.layout.nav_asset_item_16_9_layout || viewType == R.layout.nav_asset_item_4_3_layout -> {
                // Passes the constructor renderType, which may be null, not the resolved one.
                NavAssetViewHolder(
                    parent = parent,
                    adapterType = adapterType,
                    itemLayout = viewType,
                    rowTitle = rowTitleValue(),
                    renderType = renderType
                )
            }
            viewType == R.layout.sports_event_item_16_9_layout -> SportsEventViewHolder(
                parent = parent, adapterType = adapterType, locale = locale
            )
            else -> RegularAssetViewHolder(parent, viewType, adapterType, locale)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ShortAsset, NavAssetCallback>, position: Int) {
        // Only the asset is passed; the row's isSelected and mode do not reach the holder here.
        holder.bindAsset(getItem(position).asset, callback)
        onBind?.invoke(position)
    }

    // Row model for the list: equality covers the asset, check state and mode, so two rows for the
    // same asset that differ only in selection or mode are unequal.
    class SelectableAsset(
        val asset : ShortAsset,
        val isSelected : Boolean,
        val mode : TopComponentFragment.Mode
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SelectableAsset) return false

            if (asset != other.asset) return false
            if (isSelected != other.isSelected) return false
            if (mode != other.mode) return false

            return true
        }

        override fun hashCode(): Int {
            var result = asset.hashCode()
            // Uses the same fields as equals, so equal rows get equal hash codes.
            result = 31 * result + (if (isSelected) 1 else 0)
            result = 31 * result + mode.hashCode()
            return result
        }

        override fun toString(): String {
            return "ShortAssetSelectableData(asset=$asset, isSelected=$isSelected, mode=$mode)"
        }
    }


    // Lets holders report nav asset clicks; the adapter passes its shared callback to every holder
    // on bind.
    interface NavAssetCallback {
        fun onNavAssetClick(navAsset: ShortNav)
    }
}
