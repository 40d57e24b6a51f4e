/*
 * Supplies the paging library with data sources for one collection query. Each call to create
 * builds a new ShortAssetDataSource from the same constructor arguments. Items are keyed by
 * String.
 */
package app.norvator.tv.norvator.tvapi.library.collection

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import app.norvator.tv.norvator.model.tvapi.DeletableType
import app.norvator.tv.norvator.model.tvapi.QueryParams
import app.norvator.tv.norvator.model.tvapi.ShortAsset
import app.norvator.tv.norvator.model.tvapi.ViewState
import app.translation.Transaction
import assets.DataMapper
import kotlinx.coroutines.CoroutineScope

class CollectionDataSourceFactory(
    private val transaction: Transaction,
    private val collectionName: String,
    private val viewState: Map<String, MutableLiveData<ViewState<Unit>>>,
    private val query: String,
    private val queryParams: QueryParams?,
    private val coroutineScope: CoroutineScope,
    private val isSeriesGrouped: (Boolean) -> Unit,
    private val playlistParams: (String) -> Unit,
    private val deletableType: Map<String, (DeletableType?) -> Unit>,
    private val dataMapper: DataMapper
) : DataSource.Factory<String, ShortAsset>() {
    /**
     * Paging calls this again after a data source is invalidated, and an invalidated source cannot
     * be reused. So this returns a new instance every time and never caches one.
     */
    override fun create(): DataSource<String, ShortAsset> {
        return ShortAssetDataSource(
            transaction,
            collectionName,
            viewState,
            query,
            queryParams,
            coroutineScope,
            isSeriesGrouped,
            playlistParams,
            deletableType,
            dataMapper
        )
    }
}
