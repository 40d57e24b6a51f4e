/*
 * Fragment that shows one library filter's assets as a paged grid and reacts to the view model's
 * state. The view model is obtained in onCreateView, before the view exists. This lets
 * onViewCreated build the grid and adapter first, then wire the view model's callbacks and
 * LiveData observers to that adapter. A filter event for the active query starts observing that
 * query's paged list, which is then submitted to the adapter. A populated view state is turned
 * into filter components, and the per-query state drives the empty view and progress bar.
 */
package app.norvator.tv.norvator.tvapi.library.collection

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.navigation.ui.TopComponentFragment
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.model.tvapi.AdapterImageType
import app.norvator.tv.norvator.model.tvapi.AdapterType
import app.norvator.tv.norvator.model.tvapi.CollectionRow
import app.norvator.tv.norvator.model.tvapi.ShortAsset
import app.norvator.tv.norvator.model.tvapi.ViewState
import app.norvator.tv.norvator.model.tvapi.components.LibraryComponent
import app.norvator.tv.norvator.model.tvapi.components.LibraryFilterComponent
import app.ui.util.ActivityUtils
import discovery.ImageSizeCalculator
import helpers.DateFormatHelper
import decoration.GridItemDecoration
import nl.streamgroup.canaldigital.R
import org.joda.time.LocalDate
import java.text.SimpleDateFormat

class LibraryFilterFragment : TopComponentFragment<LibraryComponent>() {

    /**
     * Assigned only in setupRecycler, and only when the active filter component is a
     * LibraryFilterComponent. The callbacks wired in onViewCreated rely on it being set.
     */
    private lateinit var pagedAdapter: CollectionPagedAdapter
    /**
     * Assigned only in initViewModel, and only when activeFilterComponent is non-null at that
     * point.
     */
    private lateinit var collectionViewModel: CollectionViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This must run before onViewCreated, which uses collectionViewModel straight away.
        initViewModel()
        return inflater.inflate(R.layout.fragment_library, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        resetToolbar()
        // Clearing the adapter stops the RecyclerView from keeping the paged adapter after the
        // view is gone.
        requireView().findViewById<RecyclerView>(ViewIds.recycler_view).apply {
            adapter = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecycler()

        // With no active query, no adapter callbacks are registered and no paged list is observed.
        // The general view-state observer below is still attached.
        activeFilterComponent?.query?.let { queryId ->
            collectionViewModel.onSeriesGroupedChanged { pagedAdapter.setSeriesGrouped(it) }
            collectionViewModel.onPlaylistChanged { pagedAdapter.setPlaylist(it) }
            // The adapter is marked deletable whenever a non-null DeletableType arrives and not
            // deletable when null arrives.
            collectionViewModel.deletableTypeCallbacks[queryId] = { pagedAdapter.setDeletable(it != null) }
            // every filter event subscribes the adapter to the paged list of this query
            collectionViewModel.getFilterEvent(queryId)?.observe(viewLifecycleOwner) {
                // Observed with the view lifecycle owner, so submission stops when the view is
                // destroyed.
                collectionViewModel.getPagedList(queryId)?.observe(viewLifecycleOwner, ::submitPagedList)
            }
        }
        collectionViewModel.getViewState().observe(viewLifecycleOwner, ::handlePopulatedState)
        activeFilterComponent?.query?.let { query ->
            collectionViewModel.getStateData(query)?.observe(viewLifecycleOwner, ::updateStateViews)
        }
    }

    private fun submitPagedList(list: PagedList<ShortAsset>) {
        pagedAdapter.submitList(list)
    }

    private fun setupRecycler() {
        // The grid is only built for a LibraryFilterComponent. For any other type the method
        // returns before an adapter is created.
        val activeFilterComponent = activeFilterComponent as? LibraryFilterComponent ?: return
        val screenWidth = requireContext().resources.displayMetrics.widthPixels

        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.recycler_view).apply {
            layoutManager = GridLayoutManager(
                this@LibraryFilterFragment.context,
                ImageSizeCalculator.scaleForScreenWidth(screenWidth, activeFilterComponent.imageType).toInt()
            )
        }

        // The horizontal spacing passed in is the sum of the left and right screen margins, and
        // the vertical spacing is the bottom margin.
        recyclerView.addItemDecoration(
            GridItemDecoration(
                ActivityUtils.getLeftMargin(requireContext()) + ActivityUtils.getRightMargin(requireContext()),
                verticalSpacing = ActivityUtils.getBottomMargin(requireContext()),
                recyclerView = requireView().findViewById(ViewIds.recycler_view)
            )
        )

        pagedAdapter = CollectionPagedAdapter(
            activeFilterComponent.imageType,
            AdapterType.GRID,
            ImageSizeCalculator(activeFilterComponent.imageType, requireContext(), screenWidth = screenWidth),
            collectionViewModel.getLibraryFilterState()
        )

        recyclerView.adapter = pagedAdapter
    }

    private fun initViewModel() {
        activeFilterComponent?.let { filterMenuComponent ->
            collectionViewModel = ViewModelProvider(
                this,
                ExApplication.viewModelFactory
            ).get(CollectionViewModel::class.java).also {
                // The active filter component is handed over here, before any observer is attached
                // in onViewCreated.
                it.setFilterComponent(filterMenuComponent, true)
            }
        }
    }

    override val pageId: String get() {
        // When there is no active filter, this falls back to the current navigation component's
        // id.
        return activeFilterComponent?.label ?: currentNavigationComponent.id
    }

    /**
     * converts List<CollectionRow> to List<LibraryFilterComponent>
     */
    private fun List<CollectionRow>.toFilterComponents(): List<LibraryFilterComponent> {
        // The label comes from the first labelParams entry when that list is non-empty, and
        // otherwise from rowTitle. If rowTitle is also null, the label is "".
        return map { collectionRow ->
            val locale = collectionViewModel.getLocale()
            val label = collectionRow.labelParams?.let {
                if (it.isNotEmpty()) it[0] else collectionRow.rowTitle
            } ?: collectionRow.rowTitle ?: ""
            // Only labels made entirely of four, two and two digits joined by hyphens are parsed.
            // The regex checks only digit counts, and SimpleDateFormat is lenient by default, so
            // out-of-range fields roll over instead of failing.
            val parsedLabel = if (label.isDateLabel()) {
                val date = SimpleDateFormat("yyyy-MM-dd", locale).parse(label)
                DateFormatHelper.formatDate(LocalDate(date.time), SimpleDateFormat("EEE. d MMM.", locale), false)
            } else {
                label
            }

            // Every row becomes a filter with the PORTRAIT image type, whatever the row itself
            // holds.
            LibraryFilterComponent(
                collectionRow.title,
                parsedLabel,
                collectionRow.query,
                collectionRow.queryParams,
                AdapterImageType.PORTRAIT
            )
        }.toMutableList()
    }

    companion object {
        private const val TAG = "TvApiLibraryFilter"
        /**
         * Used with String.matches, so the whole label has to fit this pattern, not just part of
         * it.
         */
        private const val DATE_FORMAT_REGEX = "([0-9]{4})-([0-9]{2})-([0-9]{2})"
    }

    private fun String.isDateLabel(): Boolean {
        return this.matches(Regex(DATE_FORMAT_REGEX))
    }

    private fun handlePopulatedState(state: ViewState<*>) {
        when (state) {
            is ViewState.Populated<*> -> {
                // The populated data is cast unchecked to a list of CollectionRow. An empty list
                // makes filterComponents[0] throw. The first component and the full list are then
                // passed to initFilterComponent.
                val filterComponents = (state.data as List<CollectionRow>).toFilterComponents()
                initFilterComponent(filterComponents[0], filterComponents)
            }
            is ViewState.ThrowableError -> {
                Log.w(TAG, state.throwable)
            }
            is ViewState.NorvatorError -> {
                Log.w(TAG, state.norvatorError.message)
            }
            else -> {
            }
        }

    }

    /**
     * Error states are only logged here. The empty view is shown only for Empty and the progress
     * bar only for Loading, so a Populated state hides both.
     */
    private fun updateStateViews(state: ViewState<*>) {
        when (state) {
            is ViewState.ThrowableError -> {
                Log.w(TAG, state.throwable)
            }
            is ViewState.NorvatorError -> {
                Log.w(TAG, state.norvatorError.message)
            }
            else -> {
            }
        }

        requireView().findViewById<TextView>(ViewIds.empty_view).visibility =
            if (state is ViewState.Empty) View.VISIBLE else View.GONE

        requireView().findViewById<ContentLoadingProgressBar>(ViewIds.progress_bar).visibility = when (state) {
            is ViewState.Loading -> View.VISIBLE
            else -> View.GONE
        }
    }
}
