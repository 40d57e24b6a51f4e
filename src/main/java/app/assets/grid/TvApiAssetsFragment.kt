/*
 * Shows a paged grid of assets for a component that carries either a query or a parent asset, with
 * an edit mode for selecting and deleting items. initViewModel runs in onCreateView, before any
 * view exists, and starts the first load; onViewCreated then builds the adapter, observes view
 * state and attaches the paging listener, in that order, because the listener casts the layout
 * manager that setupAdapter installs. Each view state updates currentAssetsList, the list shared
 * by the adapter and the edit-mode callbacks: Loading appends placeholders, and Populated swaps
 * them for real items. Scrolling near the end requests further pages, and a delete resets paging
 * and reloads the query from scratch.
 */
package app.assets.grid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.model.tvapi.AdapterImageType
import app.norvator.tv.norvator.model.tvapi.AdapterType
import app.norvator.tv.norvator.model.tvapi.NextAssetsModel
import app.norvator.tv.norvator.model.tvapi.PlaceholderAsset
import app.norvator.tv.norvator.model.tvapi.ShortAsset
import app.norvator.tv.norvator.model.tvapi.ViewState
import app.norvator.tv.norvator.model.tvapi.components.AssetsComponent
import app.norvator.tv.norvator.model.tvapi.components.NavComponent
import decoration.GridItemDecoration
import dimens.contentPadding
import dimens.horizontalSpacing
import dimens.verticalSpacing
import discovery.ImageSizeCalculator
import kotlinx.android.synthetic.main.fragment_tvapi_assets.*
import navigation.NavigationHelper
import navigation.NavigationHost
import nl.streamgroup.canaldigital.R
import paging.PagingScrollListener
import app.quality.DialogHelper
import quality.TouchBlocker
import app.navigation.ui.TopComponentFragment
import app.navigation.ui.TopComponentFragment.Mode

class TvApiAssetsFragment : TopComponentFragment<AssetsComponent>(), TopComponentFragment.EditModeCallback {

    /**
     * Assigned in initViewModel, and only when mainUiNavigation is non-null.
     */
    private lateinit var tvApiAssetsViewModel: TvApiAssetsViewModel
    private var assetComponent: AssetsComponent? = null
    private var scrollListener: PagingScrollListener? = null
    /**
     * Holds every page loaded so far, plus placeholder entries while a load is pending; the
     * adapter and the edit-mode callbacks all read this same instance.
     */
    private val currentAssetsList: ArrayList<ShortAsset> = arrayListOf()
    private var adapter: AssetListAdapter? = null
    private var onDetachSub: io.reactivex.SingleEmitter<Boolean>? = null

    private fun applyRecyclerMargin() {
        // The margin is added only for navigation components with no parent asset, so nested-asset
        // grids keep their layout margin.
        if (currentNavigationComponent is NavComponent && assetComponent?.asset == null) {
            recycler_view?.let {
                val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin =
                    requireContext().resources.getDimensionPixelSize(R.dimen.default_content_margin)
                it.layoutParams = layoutParams
            }
        }
    }

    private fun initViewModel() {
        // Clearing the store first makes the provider create a new view model on every view
        // creation, so loading restarts instead of reusing earlier results.
        viewModelStore.clear()
        val component = mainUiNavigation ?: return
        assetComponent = component
        tvApiAssetsViewModel = ViewModelProvider(this, ExApplication.viewModelFactory)
            .get(TvApiAssetsViewModel::class.java).apply {
                // A query takes priority over a parent asset. The true argument marks the
                // first-page load; onLoadMore passes false for later pages.
                assetComponent?.query?.let {
                    loadQuery(it, true)
                } ?: assetComponent?.asset?.let {
                    loadAsset(it.id, true)
                }
            }
    }

    private fun setupScrollListener() {
        recycler_view.apply {
            scrollListener = GridPagingScrollListener(layoutManager)
            addOnScrollListener(scrollListener!!)
        }
    }

    private fun observeViewState() {
        tvApiAssetsViewModel.viewState.observe(viewLifecycleOwner) { state ->
            handleViewState(state)
        }
    }

    private fun handleViewState(state: ViewState<NextAssetsModel>) {
        when (state) {
            is ViewState.Populated -> {
                error_text?.visibility = View.GONE
                toolbar?.onContentLoaded()
                // Placeholders are removed before the new page is appended. For example, 10 items
                // plus 3 placeholders, followed by a page of 20, gives 30 real items.
                currentAssetsList.removeIf { it is PlaceholderAsset }
                currentAssetsList += state.data.assets
                adapter?.submitAssets(currentAssetsList)
            }
            is ViewState.Loading -> {
                error_text?.visibility = View.GONE
                // Guards against stacking more placeholders when several Loading states arrive
                // before data does.
                if (currentAssetsList.any { it is PlaceholderAsset }) return
                repeat(3) { currentAssetsList += PlaceholderAsset() }
                adapter?.submitAssets(currentAssetsList)
            }
            else -> showEmptyState()
        }
    }

    private fun setupAdapter(shortAsset: ShortAsset?) {
        // An explicit seeMoreOrientation wins; otherwise nested-asset grids use landscape images
        // and query grids use portrait.
        val imageType = assetComponent?.seeMoreOrientation
            ?.run { AdapterImageType.fromString(this) }
            ?: if (shortAsset != null) AdapterImageType.LANDSCAPE else AdapterImageType.PORTRAIT
        val screenWidth = requireContext().resources.displayMetrics.widthPixels
        adapter = AssetListAdapter(
            adapterType = AdapterType.GRID,
            assetsItemSizeFinder = ImageSizeCalculator(imageType, requireContext(), screenWidth = screenWidth),
            rowTitle = translator.translate(assetComponent?.label) { "" },
            onNavAssetCallback = { navAsset ->
                (activity as? NavigationHost)?.let {
                    NavigationHelper.openNavAsset(it, navAsset, tvApiAssetsViewModel.navigationContext)
                }
            },
            onCheckBoxClick = { setDeleteButtonDisabled(adapter?.checkStateMap?.none { it.value } ?: true) },
            seriesVodSubtitleProvider = tvApiAssetsViewModel.filterState,
            onModeChanged = { switchMode(false); setDeleteButtonDisabled(adapter?.checkStateMap?.none { it.value } ?: true) }
        )

        recycler_view.apply {
            addItemDecoration(GridItemDecoration(
                horizontalSpacing(requireContext()),
                verticalSpacing(requireContext()),
                topPadding = contentPadding(requireContext()),
                recyclerView = this
            ))
            itemAnimator = null // No item animations
            // The span count is the screen-width scale for the image type, truncated by toInt.
            layoutManager = GridLayoutManager(
                this@TvApiAssetsFragment.context,
                ImageSizeCalculator.scaleForScreenWidth(screenWidth, imageType).toInt()
            )
            setHasFixedSize(true)
            adapter = this@TvApiAssetsFragment.adapter
            addOnItemTouchListener(TouchBlocker())
        }
    }

    private fun setupToolbar() {
        assets_toolbar?.apply {
            if (assetComponent?.asset != null) {
                // A back icon is shown only when the grid lists the children of an asset.
                setLeftIcon("e953") { requireActivity().onBackPressed() }
            }
        }
    }

    private fun reloadAssets() {
        // Clearing first lets the Loading state below add fresh placeholders, because the guard in
        // handleViewState no longer finds old ones. Only the query path is reloaded here.
        currentAssetsList.clear()
        tvApiAssetsViewModel.viewState.value = ViewState.Loading()
        assetComponent?.query?.let {
            tvApiAssetsViewModel.loadQuery(it, true)
        }
    }

    private fun showEmptyState() {
        val textView = error_text
        toolbar?.onNoContent()
        // Only the adapter is emptied; currentAssetsList keeps its contents.
        adapter?.submitAssets(emptyList())
        textView.visibility = View.VISIBLE
        textView.text = translator.translate("sg.ui.error.no_content")
    }

    private fun removePlaceholdersIfNotLoading(isLoadingMore: Boolean) {
        // When the view model reports no load in progress, leftover placeholders are hidden from
        // the adapter, while currentAssetsList itself still holds them.
        if (!isLoadingMore && currentAssetsList.any { it is PlaceholderAsset }) {
            adapter?.submitAssets(currentAssetsList.filter { it !is PlaceholderAsset })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs before inflation so that assetComponent is set by the time onViewCreated builds the
        // adapter and toolbar.
        initViewModel()
        return inflater.inflate(R.layout.fragment_tvapi_assets, container, false)
    }

    override fun onDestroyView() {
        // Completes the pending emitter with true, then detaches the adapter from the recycler
        // before the view is destroyed.
        onDetachSub?.onSuccess(true)
        recycler_view.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupAdapter must come before setupScrollListener, which needs the GridLayoutManager set
        // here.
        setupAdapter(assetComponent?.asset)
        observeViewState()
        setupScrollListener()
        applyRecyclerMargin()
        setupToolbar()
    }

    /**
     * Reports a selection whenever the list is non-empty, even when it holds only placeholders.
     */
    override fun hasSelection() = currentAssetsList.isNotEmpty()

    override fun getCheckedStateMap() = adapter?.checkStateMap

    override fun restoreCheckedStates(map: HashMap<String, Boolean>) {
        adapter?.checkStateMap = map
    }

    override fun onModeChanged(mode: Mode) {
        adapter?.setAssetsWithMode(currentAssetsList, mode)
    }

    override fun onAllSelected() {
        adapter?.markAllChecked(currentAssetsList)
    }

    override fun onNoneSelected() {
        adapter?.clearAndSubmitAssets(currentAssetsList)
    }

    override fun onDeleteClicked() {
        // Keeps only the IDs whose check state is true.
        val selectedIds = adapter?.checkStateMap?.filter { it.value }?.keys
        when {
            // With nothing checked, edit mode is simply left without showing a dialog.
            selectedIds == null || selectedIds.isEmpty() -> switchMode(false)
            else -> currentAssetsList.filter { selectedIds.contains(it.id) }.let { list ->
                deletableType?.let { type ->
                    DialogHelper.showRecordingDeleteConfirm(requireActivity()) {
                        switchMode(false)
                        deleteAssets(list, type) {
                            // The scroll listener is reset before reloading so that paging starts
                            // again from the first page after the delete.
                            scrollListener?.reset(); reloadAssets()
                            hasContentChanged = true
                        }
                    }
                }
            }
        }
    }

    private inner class GridPagingScrollListener(layoutManager: RecyclerView.LayoutManager?) :
        PagingScrollListener(layoutManager as GridLayoutManager, 2) {
        override fun onLoadMore() {
            // If the component has neither a query nor an asset ID, scrolling to the end loads
            // nothing.
            when {
                // Either load assets for given query
                assetComponent?.query != null -> {
                    // Passing false requests the next page, and the Boolean result decides whether
                    // the placeholders stay visible.
                    removePlaceholdersIfNotLoading(tvApiAssetsViewModel.loadQuery(requireNotNull(assetComponent?.query), false))
                }

                // Or load nested assets of the given asset
                assetComponent?.asset?.id != null -> {
                    removePlaceholdersIfNotLoading(tvApiAssetsViewModel.loadAsset(requireNotNull(assetComponent?.asset?.id), false))
                }
            }
        }
    }

    companion object
}
