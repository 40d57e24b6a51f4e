/*
 * Drives a discovery page: it loads the page's rows whenever both the resume flow and the
 * asset-label rules have emitted, and gives each row its own LiveData of paged assets, keyed by
 * the row's query. loadDiscovery must run first, because it creates those per-query LiveData;
 * loadNextPage and getDiscoveryAssets do nothing useful for a query that has none. Each fetched
 * page is appended to the row's earlier assets by fetchNextAssets and mergeAssets. A row is
 * refetched from its first page when its expiry timer fires or when a deletable event names a type
 * that row returned. Ads are fetched once at construction into a replaying flow.
 */
package discovery

import assets.AssetLabelsProvider
import assets.DataMapper
import android.content.res.Resources
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import util.ExpirableFactory
import util.ExpirableRow
import util.isTablet
import app.norvator.tv.norvator.avod.AvodAdsRepository
import app.norvator.tv.norvator.model.asset.AssetLabelsRules
import app.norvator.tv.norvator.model.avod.AvodData
import app.norvator.tv.norvator.model.discovery.DiscoveryPageData
import app.norvator.tv.norvator.model.discovery.DiscoveryTitleRow
import app.norvator.tv.norvator.model.tvapi.DeletableType
import app.norvator.tv.norvator.model.tvapi.DiscoveryRow
import app.norvator.tv.norvator.model.tvapi.ErrorResult
import app.norvator.tv.norvator.model.tvapi.NextAssetsModel
import app.norvator.tv.norvator.model.tvapi.Result
import app.norvator.tv.norvator.model.tvapi.ShortAsset
import app.norvator.tv.norvator.model.tvapi.NorvatorErrorResult
import app.norvator.tv.norvator.model.tvapi.SuccessResult
import app.norvator.tv.norvator.model.tvapi.ViewState
import app.norvator.tv.norvator.model.tvapi.getData
import app.norvator.tv.norvator.model.tvapi.getNow
import app.norvator.tv.norvator.model.tvapi.handleViewState
import app.translation.Transaction
import app.norvator.tv.norvator.model.tvapi.getPopulatedData
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class DiscoveryViewModel(
    private val transaction: Transaction,
    private val dataMapper: DataMapper,
    private val processResumedEvent: Flow<Unit>,
    private val assetLabelsProvider: AssetLabelsProvider,
    private val dispatcher: CoroutineDispatcher,
    private val markersEvent: MutableSharedFlow<Unit>,
    private val deletableEvent: MutableSharedFlow<DeletableType>,
    val featureLevel: Int,
    private val fetchAdsUseCase: AvodAdsRepository
) : ViewModel() {

    /**
     * Cancelled at the start of each loadDiscovery, so only one page collector runs at a time.
     */
    private var discoveryJob: Job? = null

    private val mutableViewState = MutableLiveData<ViewState<List<DiscoveryRow>>>()
    val viewState: LiveData<ViewState<List<DiscoveryRow>>> = mutableViewState
    val markersChanged: Flow<Unit> = markersEvent
    /**
     * Held here for the view layer; nothing in this class reads these scroll states.
     */
    val nestedRecyclerViewState = mutableMapOf<String, Parcelable>()
    var recyclerViewState: Parcelable? = null
    var discoveryTitleRow: DiscoveryTitleRow? = null

    /**
     * A refresh replaces a query's LiveData with a new instance, so callers must call
     * getDiscoveryAssets again to observe it.
     */
    private val mutableDiscoveryAssets = mutableMapOf<String, MutableLiveData<ViewState<NextAssetsModel>>>()

    /**
     * The label rules last applied; loadDiscovery compares against them to detect a change, and
     * fetchNextAssets maps new assets with them.
     */
    private var assetLabels = AssetLabelsRules()

    /**
     * Holds at most one expiry entry per query; any existing entry is expired and removed before a
     * new one is stored.
     */
    private val _expirableMap = hashMapOf<String, ExpirableRow<DiscoveryRow>>()

    private val discoveryRows = arrayListOf<DiscoveryRow>()
    val rows: List<DiscoveryRow> get() = discoveryRows

    /**
     * Maps each deletable type to the query of the row whose response last reported it; it is
     * written from coroutines on the injected dispatcher.
     */
    private val deletableTypeMap = ConcurrentHashMap<DeletableType, String>()

    /**
     * replay = 1 lets a collector that starts late still receive the latest ads.
     */
    private val mutableAdsFlow = MutableSharedFlow<AvodData>(replay = 1)
    val adsData: Flow<AvodData> = mutableAdsFlow

    /**
     * If no row has reported this type yet, the event is ignored and the callback never runs.
     */
    private fun onDeletableTypeRefresh(deletableType: DeletableType, refreshItemCallback: () -> Unit) {
        deletableTypeMap[deletableType]?.let {
            refreshDiscoveryAssets(it, refreshItemCallback)
        }
    }

    private suspend fun mergeAssets(
        result: NextAssetsModel,
        currentAssets: NextAssetsModel?,
        liveData: MutableLiveData<ViewState<NextAssetsModel>>,
        assetLabels: AssetLabelsRules
    ) {
        // Capacity for the merged list: for example 10 held assets plus 5 new gives 15; with no
        // current assets it is just the new page size.
        val mergedElements = currentAssets?.assets?.size?.let { currentAssets.assets.size + result.assets.size }
            ?: result.assets.size
        val mergedAssets = ArrayList<ShortAsset>(mergedElements).apply {
            // Assets already held were mapped when they arrived, so only the new page goes through
            // the mapper.
            currentAssets?.let { currentAssets ->
                addAll(currentAssets.assets)
            }
            addAll(dataMapper.mapAssets(
                assets = result.assets,
                assetLabels = assetLabels,
                isInternal = true
            ))
        }
        // The copy keeps the latest response's other fields, so the next page cursor always comes
        // from the newest page.
        liveData.postValue(ViewState.Populated(result.copy(assets = mergedAssets)))
    }

    // refresh only one discovery assets list
    private fun refreshDiscoveryAssets(query: String, refreshItemCallback: () -> Unit) {
        // The row's expiry entry is dropped here; the next one comes from scheduleRowExpiry.
        _expirableMap[query]?.expireNow(false)
        _expirableMap.remove(query)
        // A new LiveData discards the loaded pages, and a null currentAssets makes the fetch start
        // from the first page.
        mutableDiscoveryAssets[query] = MutableLiveData()
        mutableDiscoveryAssets[query]?.apply {
            value = ViewState.Loading()
            fetchNextAssets(
                query = query,
                currentAssets = null,
                liveData = this
            )
        }
        // Runs right after the fetch is launched, before it completes, so the caller can bind to
        // the new LiveData.
        refreshItemCallback()
    }

    /**
     * Ten assets per page on tablets and five otherwise, judged from the system display metrics.
     */
    private fun computePageSize(): Int = if (Resources.getSystem().displayMetrics.isTablet) 10 else 5

    private fun Result<DiscoveryPageData>.splitDiscoveryPage(
        liveData: MutableLiveData<ViewState<List<DiscoveryRow>>>
    ): Pair<DiscoveryTitleRow?, List<DiscoveryRow>>? {
        // On success this returns (title row, rows). Both error types are posted to the page state
        // and give null, so the caller skips the update. Any other result also gives null but
        // posts nothing.
        return when (this) {
            is SuccessResult -> data.run { titleRow to rows }
            is ErrorResult -> {
                liveData.postValue(ViewState.ThrowableError(throwable))
                null
            }

            is NorvatorErrorResult -> {
                liveData.postValue(ViewState.NorvatorError(error))
                null
            }

            else -> null
        }
    }

    /**
     * This blocks a second fetch while one is in flight, and blocks paging a row already known to
     * be empty. A missing LiveData gives false.
     */
    private fun isLoadingOrEmpty(
        currentLiveData: MutableLiveData<ViewState<NextAssetsModel>>?
    ) = currentLiveData?.value is ViewState.Empty || currentLiveData?.value is ViewState.Loading

    private fun fetchNextAssets(
        query: String,
        currentAssets: NextAssetsModel?,
        liveData: MutableLiveData<ViewState<NextAssetsModel>>
    ) {
        // The work runs on the injected dispatcher, which is why results are posted with postValue
        // rather than set directly.
        viewModelScope.launch(dispatcher) {
            transaction.getNextAssets(
                query = query,
                nextAsset = currentAssets?.nextAsset,
                limit = computePageSize()
            )
                .handleViewState(liveData)
                ?.let { assetsResult ->
                    if (assetsResult.assets.isEmpty()) {
                        // An empty page sets Empty, and isLoadingOrEmpty then blocks any further
                        // paging of this row.
                        liveData.postValue(ViewState.Empty())
                        return@launch
                    }
                    // This records which row to refresh when this deletable type is later
                    // signalled.
                    assetsResult.deletableType?.let {
                        deletableTypeMap[it] = query
                    }

                    mergeAssets(
                        result = assetsResult,
                        currentAssets = currentAssets,
                        liveData = liveData,
                        assetLabels = assetLabels
                    )
                }
        }
    }

    /**
     * This uses setValue, so it must be called on the main thread.
     */
    fun reset() {
        mutableViewState.value = ViewState.Empty()
        mutableDiscoveryAssets.clear()
    }

    /**
     * The event is handled by any collector started with observeDeletable.
     */
    fun notifyDeletable(deletableType: DeletableType) {
        viewModelScope.launch { deletableEvent.emit(deletableType) }
    }

    /**
     * Expiring the row's entry as well keeps a removed row from being refetched later.
     */
    fun removeRow(discoveryRow: DiscoveryRow) {
        discoveryRows.remove(discoveryRow)
        _expirableMap[discoveryRow.query]?.expireNow(false)
        _expirableMap.remove(discoveryRow.query)
    }

    fun scheduleRowExpiry(discoveryRow: DiscoveryRow, refreshItemCallback: () -> Unit) {
        _expirableMap[discoveryRow.query]?.expireNow(false)
        _expirableMap.remove(discoveryRow.query)
        _expirableMap[discoveryRow.query] =
            ExpirableFactory.create(discoveryRow, discoveryRow.secondsUntilRefresh(), viewModelScope) {
                refreshDiscoveryAssets(discoveryRow.query, refreshItemCallback)
            }
    }

    /**
     * Example: refresh 60 s and last refresh 20,000 ms ago leaves 40,000 ms, which gives 41 s. The
     * +1 makes up for toSeconds truncating, so the wait is never short. A zero timestamp or an
     * elapsed interval gives 0.
     */
    private fun DiscoveryRow.secondsUntilRefresh(): Int {
        val millisUntilRefresh =
            TimeUnit.SECONDS.toMillis(refresh.toLong()) - (getNow() - lastRefreshTimestamp)
        return when {
            millisUntilRefresh <= 0 || lastRefreshTimestamp == 0L -> 0
            else -> (TimeUnit.MILLISECONDS.toSeconds(millisUntilRefresh) + 1).toInt()
        }
    }

    fun getDiscoveryAssets(query: String): LiveData<ViewState<NextAssetsModel>>? = mutableDiscoveryAssets[query]

    fun loadDiscovery(discoveryName: String, discoveryTitle: String?) {
        // A page load already in progress is not restarted.
        if (mutableViewState.value is ViewState.Loading) return
        discoveryJob?.cancel()
        // combine emits once both flows have produced a value, and again on each later emission of
        // either, so each resume or label change refetches the page.
        discoveryJob = processResumedEvent.combine(assetLabelsProvider.observeAssetLabels()) { _, rules -> rules }
            .onEach { rules ->
                transaction.getDiscoveryPage(discoveryName).splitDiscoveryPage(mutableViewState)?.run {
                    // A blank server title is replaced by the caller's title; a missing title row
                    // stays null.
                    discoveryTitleRow = if (first?.title.isNullOrBlank()) first?.copy(title = discoveryTitle) else first
                    val (discoveryList, currentAssetLabels) = Pair(this.second, rules)
                    val (currentDiscoveryList, previousAssetLabels) = Pair(mutableViewState.value?.getPopulatedData(), assetLabels)

                    // If neither the rows nor the label rules changed, the existing per-row
                    // LiveData and their loaded assets are kept.
                    if (currentDiscoveryList != discoveryList || previousAssetLabels != currentAssetLabels) {
                        assetLabels = currentAssetLabels
                        // Fresh LiveData start with no value, so isLoadingOrEmpty is false and
                        // loadNextPage with isInitialLoad can fetch them.
                        discoveryList.forEach { mutableDiscoveryAssets[it.query] = MutableLiveData() }
                        mutableViewState.postValue(if (discoveryList.isEmpty()) ViewState.Empty() else ViewState.Populated(discoveryList))
                        discoveryRows.clear();
                        discoveryRows.addAll(discoveryList);
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    fun loadNextPage(query: String, isInitialLoad: Boolean) {
        mutableDiscoveryAssets[query].run {
            val currentPageState = this?.value
            val currentPageData = (currentPageState as? ViewState.Populated)?.data

            // Example: a Populated row whose nextAsset is null, called with isInitialLoad false,
            // is left unchanged. A fresh row with no value loads when isInitialLoad is true.
            if (!isLoadingOrEmpty(this) && (currentPageData?.nextAsset != null || isInitialLoad)) {
                mutableDiscoveryAssets[query]?.run {
                    // Loading is set synchronously before the fetch starts, so an immediate second
                    // call is rejected by isLoadingOrEmpty.
                    value = ViewState.Loading()
                    fetchNextAssets(
                        query = query,
                        currentAssets = currentPageData,
                        liveData = this
                    )
                }
            }
        }
    }

    fun observeDeletable(callback: (String) -> Unit) {
        viewModelScope.launch {
            // Each call starts another collector on the shared flow, so every registered callback
            // sees every event.
            deletableEvent.collect(DeletableCollector(callback))
        }
    }

    fun prefetchUrls(urls: List<String>) {
        viewModelScope.launch {
            fetchAdsUseCase.sendTrackers(urls)
        }
    }

    suspend fun getShortAsset(assetId: String): ShortAsset? {
        return transaction.getAsset(assetId).getData()
    }

    private fun loadAds() {
        viewModelScope.launch {
            // A null ads result emits nothing, so adsData stays silent until ads arrive.
            fetchAdsUseCase.fetchAds()
                ?.let { mutableAdsFlow.emit(it)}
        }
    }
    private inner class DeletableCollector(
        private val callback: (String) -> Unit
    ) : FlowCollector<DeletableType> {
        override suspend fun emit(value: DeletableType) {
            // The callback receives the refreshed row's query, looked up after the refetch has
            // been launched.
            onDeletableTypeRefresh(value) {
                deletableTypeMap[value]?.let { query ->
                    callback(query)
                }
            }
        }
    }

    companion object {
    }

    init {
        // Ads are requested once, when the ViewModel is created.
        loadAds()
    }
}
