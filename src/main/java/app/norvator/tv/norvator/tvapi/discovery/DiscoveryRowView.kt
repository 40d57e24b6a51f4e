/*
 * Binds one discovery row to DiscoveryViewModel. It sets the title and see-all, installs a new
 * AssetListAdapter, and observes the LiveData of pages the view model keeps for the row's query. A
 * paging scroll listener asks the view model for the next page. Each populated state gives the
 * assets to the adapter and records the deletable type that see-all reports. Each bindRow first
 * removes the previous bind's observer and scroll listeners, so the view can be bound again.
 */
package app.norvator.tv.norvator.tvapi.discovery

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.assets.grid.AssetListAdapter
import app.library.LibraryFilterState
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.model.tvapi.AdapterType
import app.norvator.tv.norvator.model.tvapi.DeletableType
import app.norvator.tv.norvator.model.tvapi.DiscoveryRow
import app.norvator.tv.norvator.model.tvapi.NextAssetsModel
import app.norvator.tv.norvator.model.tvapi.ShortNav
import app.norvator.tv.norvator.model.tvapi.ViewState
import discovery.DiscoveryRowAdapter
import discovery.DiscoveryViewModel
import discovery.ImageSizeCalculator
import java.util.Locale
import nl.streamgroup.canaldigital.R
import paging.PagingScrollListener
import translation.Translator

/**
 * A discovery row: its title, "see all" and its assets in a horizontal list, loaded page by page
 * from the view model as the list scrolls. A row whose query has no assets asks to be removed.
 */
class DiscoveryRowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * When null, the title falls back to the row's own title and see-all gets no text.
     */
    var translator: Translator? = ExApplication.translator
    var seriesVodSubtitle = LibraryFilterState()

    private val title: TextView
    private val seeAll: TextView
    private val assetsList: RecyclerView
    private var smallSpace = false
    private var assets: LiveData<ViewState<NextAssetsModel>>? = null
    private var assetsObserver: Observer<ViewState<NextAssetsModel>>? = null

    init {
        orientation = VERTICAL
        inflate(context, R.layout.discovery_row_view, this)
        title = findViewById(R.id.section_title)
        seeAll = findViewById(R.id.section_see_all)
        assetsList = findViewById(R.id.section_assets)
        assetsList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    fun setSmallSpace(smallSpace: Boolean) {
        this.smallSpace = smallSpace
    }

    fun bindRow(
        row: DiscoveryRow,
        discoveryViewModel: DiscoveryViewModel,
        viewLifecycleOwner: LifecycleOwner,
        itemClickListener: DiscoveryRowAdapter.ItemClickListener,
        removeRowCallback: (DiscoveryRow) -> Unit,
        getFeedPos: () -> Int,
        onNavAssetCallback: (ShortNav) -> Unit
    ) {
        // A row with a label shows it translated with labelParams as arguments; with no label, or
        // no translator, it shows the row's plain title.
        title.text = row.label?.let { translator?.translate(it, *row.labelParams.orEmpty().toTypedArray()) } ?: row.title
        // Captured by the see-all click; it stays null until the first populated state arrives, so
        // an earlier click passes null.
        var deletableType: DeletableType? = null
        seeAll.text = translator?.translate("sg.ui.action.see_all") { "See all" }
        seeAll.isVisible = row.discoveryRowMore != null
        seeAll.setOnClickListener { itemClickListener.onSeeAllButtonClick(row, deletableType) }

        val adapter = AssetListAdapter(
            adapterType = AdapterType.ROW,
            assetsItemSizeFinder = ImageSizeCalculator(row.imageType, context, row.renderType, row.style),
            rowTitle = row.title,
            feedID = row.query,
            feedPos = getFeedPos,
            onNavAssetCallback = onNavAssetCallback,
            renderType = row.renderType,
            seriesVodSubtitleProvider = seriesVodSubtitle,
            locale = Locale.getDefault()
        )
        assetsList.adapter = adapter
        // Clears listeners from an earlier bind, so scrolling pages only this row's query.
        assetsList.clearOnScrollListeners()
        assetsList.addOnScrollListener(object : PagingScrollListener(assetsList.layoutManager as LinearLayoutManager, 2) {
            override fun onLoadMore() = discoveryViewModel.loadNextPage(row.query, false)
        })

        // Detaches the previous bind's observer before replacing both, otherwise an Empty state of
        // the old row could still remove that old row.
        assetsObserver?.let { assets?.removeObserver(it) }
        assets = discoveryViewModel.getDiscoveryAssets(row.query)
        // Empty removes the row only while the adapter has no items, so an Empty after pages were
        // shown leaves them; other states are ignored.
        assetsObserver = Observer<ViewState<NextAssetsModel>> { state ->
            when (state) {
                is ViewState.Populated -> {
                    deletableType = state.data.deletableType
                    adapter.submitAssets(state.data.assets)
                }
                is ViewState.Empty -> if (adapter.itemCount == 0) removeRowCallback(row)
                else -> Unit
            }
        }.also { assets?.observe(viewLifecycleOwner, it) }
        // isInitialLoad is true only when the LiveData holds no value yet.
        discoveryViewModel.loadNextPage(row.query, isInitialLoad = assets?.value == null)
    }
}
