/*
 * Feeds a paged list of one query's assets. Every load runs getCollectionAssets on the coroutine
 * scope, maps the returned assets through the data mapper and hands the mapped page to a handler
 * chosen by the caller. Only the initial load reports the list settings and the view state; later
 * loads just pass their page on. A failed load of either error kind posts an error state for the
 * query and never reaches the paging callback.
 */
package app.norvator.tv.norvator.tvapi.library.collection

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import app.norvator.tv.norvator.model.asset.AssetLabelsRules
import app.norvator.tv.norvator.model.tvapi.CollectionAssetsPage
import app.norvator.tv.norvator.model.tvapi.DeletableType
import app.norvator.tv.norvator.model.tvapi.ErrorResult
import app.norvator.tv.norvator.model.tvapi.NorvatorErrorResult
import app.norvator.tv.norvator.model.tvapi.QueryParams
import app.norvator.tv.norvator.model.tvapi.ShortAsset
import app.norvator.tv.norvator.model.tvapi.SuccessResult
import app.norvator.tv.norvator.model.tvapi.ViewState
import app.translation.Transaction
import assets.DataMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Pages a library query's assets (of the collection [collectionName] names), each page keyed by the asset it starts from. The first page's
 * state goes to [viewState] under the query; its list's settings go to the callbacks.
 */
class ShortAssetDataSource(
    private val transaction: Transaction,
    collectionName: String,
    private val viewState: Map<String, MutableLiveData<ViewState<Unit>>>,
    private val query: String,
    private val queryParams: QueryParams?,
    private val coroutineScope: CoroutineScope,
    private val isSeriesGrouped: (Boolean) -> Unit,
    private val playlistParams: (String) -> Unit,
    private val deletableType: Map<String, (DeletableType?) -> Unit>,
    private val dataMapper: DataMapper
) : PageKeyedDataSource<String, ShortAsset>() {

    override fun loadInitial(params: LoadInitialParams<String>, callback: LoadInitialCallback<String, ShortAsset>) {
        // Loading is posted before the request starts, and postValue also works off the main
        // thread. If viewState has no entry for query, nothing is posted here or below.
        viewState[query]?.postValue(ViewState.Loading())
        load(null, params.requestedLoadSize) { page ->
            isSeriesGrouped(page.seriesGrouped)
            // The playlist callback runs only when the page carries a playlist; with a null
            // playlist it is not called at all.
            page.playlist?.let(playlistParams)
            deletableType[query]?.invoke(page.deletableType)
            // Only the first page decides between the empty and populated states; successful later
            // pages leave the view state as it is.
            viewState[query]?.postValue(if (page.assets.isEmpty()) ViewState.Empty() else ViewState.Populated(Unit))
            // There is no previous key because loadBefore does nothing. page.nextAsset becomes the
            // key of the next loadAfter, and a null nextAsset means no further page.
            callback.onResult(page.assets, null, page.nextAsset)
        }
    }

    override fun loadAfter(params: LoadParams<String>, callback: LoadCallback<String, ShortAsset>) {
        load(params.key, params.requestedLoadSize) { page -> callback.onResult(page.assets, page.nextAsset) }
    }

    /**
     * Paging only runs forward from the first page, so this callback is never answered.
     */
    override fun loadBefore(params: LoadParams<String>, callback: LoadCallback<String, ShortAsset>) = Unit

    /**
     * nextAsset is null for the first page and the previous page's nextAsset after that; limit is
     * the page size the paging library asked for.
     */
    private fun load(nextAsset: String?, limit: Int, onPage: (CollectionAssetsPage) -> Unit) {
        coroutineScope.launch {
            // On either error result onPage is skipped, so the paging callback for that load is
            // never called.
            when (val result = transaction.getCollectionAssets(query, queryParams, nextAsset, limit)) {
                is SuccessResult -> onPage(result.data.copy(assets = dataMapper.mapAssets(result.data.assets, AssetLabelsRules(), isInternal = false)))
                is ErrorResult -> viewState[query]?.postValue(ViewState.ThrowableError(result.throwable))
                is NorvatorErrorResult -> viewState[query]?.postValue(ViewState.NorvatorError(result.error))
            }
        }
    }
}
