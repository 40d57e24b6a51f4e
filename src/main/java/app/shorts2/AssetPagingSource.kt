/*
 * Loads a query's shorts page by page, with page numbers as keys starting at 0. Each page goes to
 * Paging and is also emitted into the shared flow. A load without a key calls onInvalidate first.
 */
package app.shorts2

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.norvator.tv.norvator.model.tvapi.ErrorResult
import app.norvator.tv.norvator.model.tvapi.NorvatorErrorResult
import app.norvator.tv.norvator.model.tvapi.ShortAsset
import app.norvator.tv.norvator.model.tvapi.data
import app.translation.Transaction
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Pages a query's shorts from the backend, by page number. Each loaded page is also sent to
 * [assetFlow]; a load from the start tells [onInvalidate] that the feed begins anew.
 */
class AssetPagingSource(
    private val transaction: Transaction,
    private val query: String,
    private val assetFlow: MutableSharedFlow<List<ShortAsset>>,
    private val onInvalidate: () -> Unit,
    private val pageSize: Int,
) : PagingSource<Int, ShortAsset>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ShortAsset> {
        val page = params.key ?: 0
        if (params.key == null) onInvalidate()
        val result = transaction.getShorts(query, page, pageSize)
        // Null data becomes an error: the ErrorResult's throwable, else an IllegalStateException
        // with the backend message or a text naming the query.
        val assets = result.data ?: return LoadResult.Error(
            (result as? ErrorResult)?.throwable ?: IllegalStateException((result as? NorvatorErrorResult)?.error?.message ?: "No shorts for $query")
        )
        assetFlow.emit(assets)
        // A short page ends the feed: with pageSize 10, 7 assets give nextKey null and 10 give
        // page + 1.
        return LoadResult.Page(
            data = assets,
            prevKey = if (page == 0) null else page - 1,
            nextKey = if (assets.size < pageSize) null else page + 1
        )
    }

    /**
     * Returns the anchor's own page number: prevKey 2 gives 3, and the first page, with no
     * prevKey, gives nextKey 1 minus 1, so 0.
     */
    override fun getRefreshKey(state: PagingState<Int, ShortAsset>): Int? =
        state.anchorPosition?.let { state.closestPageToPosition(it)?.prevKey?.plus(1) ?: state.closestPageToPosition(it)?.nextKey?.minus(1) }
}
