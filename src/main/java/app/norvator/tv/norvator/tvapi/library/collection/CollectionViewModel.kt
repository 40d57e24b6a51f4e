/*
 * Keeps three LiveData objects per filter query, each created on first use. One is a paged list
 * built from CollectionDataSourceFactory, one is a load state in stateData that the factory
 * receives, and one is an event fired each time the filter is set. The getters return null for a
 * query not yet passed to setFilterComponent. Each resume-process or deletable event invalidates
 * the data source of every paged list that has a value, so those lists reload. Series-grouped and
 * playlist changes reach whichever callbacks were registered last.
 */
package app.norvator.tv.norvator.tvapi.library.collection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.library.LibraryFilterState
import app.norvator.tv.norvator.model.tvapi.CollectionRow
import app.norvator.tv.norvator.model.tvapi.DeletableType
import app.norvator.tv.norvator.model.tvapi.ErrorResult
import app.norvator.tv.norvator.model.tvapi.NorvatorErrorResult
import app.norvator.tv.norvator.model.tvapi.ShortAsset
import app.norvator.tv.norvator.model.tvapi.SuccessResult
import app.norvator.tv.norvator.model.tvapi.ViewState
import app.norvator.tv.norvator.model.tvapi.components.FilterComponent
import app.norvator.tv.norvator.model.tvapi.components.LibraryFilterComponent
import app.translation.Transaction
import assets.DataMapper
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

/**
 * A library filter tab's data: the paged assets of each query it shows, the state of their first
 * page, and the rows (sub-filters) of the filter's query. The pages reload when the app comes back
 * to the foreground and when assets were deleted.
 */
class CollectionViewModel(
    private val transaction: Transaction,
    resumeProcessEvent: Flow<Unit>,
    deletableEvent: MutableSharedFlow<DeletableType>,
    private val preferredLocale: StateFlow<Locale>,
    private val dataMapper: DataMapper,
    private val seriesVodSubtitle: LibraryFilterState
) : ViewModel() {

    /**
     * Rows of the last query loaded with loadRows; one LiveData serves all queries, so it holds
     * only the latest result.
     */
    private val viewState = MutableLiveData<ViewState<List<CollectionRow>>>()
    /**
     * The whole map is handed to each data source factory together with that factory's query.
     */
    private val stateData = HashMap<String, MutableLiveData<ViewState<Unit>>>()
    private val filterEvents = HashMap<String, MutableLiveData<Unit>>()
    private val pagedLists = HashMap<String, LiveData<PagedList<ShortAsset>>>()
    /**
     * Read through lambdas at call time, so a callback registered after a list was built still
     * gets its events.
     */
    private var seriesGroupedCallback: (Boolean) -> Unit = {}
    private var playlistCallback: (String?) -> Unit = {}
    private var collectionName = ""

    /** Per query: told the deletable type of the query's list once its first page is in. */
    val deletableTypeCallbacks = HashMap<String, (DeletableType?) -> Unit>()

    init {
        viewModelScope.launch {
            // Either source triggers the same invalidation; paged lists whose value is still null
            // are skipped.
            merge(resumeProcessEvent, deletableEvent).collect {
                pagedLists.values.forEach { it.value?.dataSource?.invalidate() }
            }
        }
    }

    fun getViewState(): LiveData<ViewState<List<CollectionRow>>> = viewState

    fun getStateData(query: String): LiveData<ViewState<Unit>>? = stateData[query]

    fun getFilterEvent(query: String): LiveData<Unit>? = filterEvents[query]

    fun getPagedList(query: String): LiveData<PagedList<ShortAsset>>? = pagedLists[query]

    fun getLibraryFilterState(): LibraryFilterState = seriesVodSubtitle

    fun getLocale(): Locale = preferredLocale.value

    fun onSeriesGroupedChanged(callback: (Boolean) -> Unit) {
        seriesGroupedCallback = callback
    }

    fun onPlaylistChanged(callback: (String?) -> Unit) {
        playlistCallback = callback
    }

    /** Shows [filterComponent]'s query paged; with [loadRows], also loads the query's rows. */
    fun setFilterComponent(filterComponent: FilterComponent, loadRows: Boolean) {
        // A filter with no query is ignored, and collectionName is left unchanged.
        val query = filterComponent.query ?: return
        // The name is read only when a factory is created, so a query keeps the name of the filter
        // that first set it.
        collectionName = filterComponent.title.orEmpty()
        stateData.getOrPut(query) { MutableLiveData() }
        // getOrPut builds a paged list only for a new query; setting the same query again reuses
        // the existing list and ignores the new component's queryParams.
        pagedLists.getOrPut(query) {
            val factory = CollectionDataSourceFactory(
                transaction, collectionName, stateData, query, (filterComponent as? LibraryFilterComponent)?.queryParams,
                viewModelScope, { seriesGroupedCallback(it) }, { playlistCallback(it) }, deletableTypeCallbacks, dataMapper
            )
            // Page size and initial load hint are both 12 with no placeholders, so the first load
            // asks for one page rather than the library's default of three.
            LivePagedListBuilder(factory, PagedList.Config.Builder().setPageSize(PAGE_SIZE).setInitialLoadSizeHint(PAGE_SIZE).setEnablePlaceholders(false).build()).build()
        }
        // Assigning Unit again still notifies observers, so each call is seen, even for a query
        // already set.
        filterEvents.getOrPut(query) { MutableLiveData() }.value = Unit
        if (loadRows) viewModelScope.launch {
            // A successful but empty result becomes Empty rather than Populated with an empty
            // list.
            viewState.value = when (val result = transaction.getCollectionRows(query)) {
                is SuccessResult -> if (result.data.isEmpty()) ViewState.Empty() else ViewState.Populated(result.data)
                is ErrorResult -> ViewState.ThrowableError(result.throwable)
                is NorvatorErrorResult -> ViewState.NorvatorError(result.error)
            }
        }
    }

    private companion object {
        const val PAGE_SIZE = 12
    }
}
