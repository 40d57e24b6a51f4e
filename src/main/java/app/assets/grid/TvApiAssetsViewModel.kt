package app.assets.grid

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.library.LibraryFilterState
import app.norvator.tv.norvator.model.tvapi.NextAssetsModel
import app.norvator.tv.norvator.model.tvapi.Result
import app.norvator.tv.norvator.model.tvapi.ViewState
import app.norvator.tv.norvator.model.tvapi.handleViewState
import app.translation.Transaction
import kotlinx.coroutines.launch

/**
 * Loads a grid's assets page by page, for a query or an asset's nested assets. Each page is posted
 * on its own ([ViewState.Populated] with that page); an empty first page is [ViewState.Empty].
 */
class TvApiAssetsViewModel(private val transaction: Transaction) : ViewModel() {

    val viewState = MutableLiveData<ViewState<NextAssetsModel>>()
    val filterState = LibraryFilterState()
    /** Where nav assets opened from this grid were found, for their screens. */
    var navigationContext: String? = null

    private var nextAsset: String? = null
    private var loading = false

    /** Loads the first page ([isInitial]) or the next one; false when no page is coming. */
    fun loadQuery(query: String, isInitial: Boolean): Boolean =
        load(isInitial) { transaction.getNextAssets(query, it, PAGE_SIZE) }

    fun loadAsset(assetId: String, isInitial: Boolean): Boolean =
        load(isInitial) { transaction.getNestedAssets(assetId, it, PAGE_SIZE) }

    private fun load(isInitial: Boolean, fetch: suspend (String?) -> Result<NextAssetsModel>): Boolean {
        if (isInitial) nextAsset = null
        else if (loading) return true
        else if (nextAsset == null) return false
        loading = true
        viewState.value = ViewState.Loading()
        val from = nextAsset
        viewModelScope.launch {
            fetch(from).handleViewState(viewState)?.let { page ->
                nextAsset = page.nextAsset
                viewState.value = if (isInitial && page.assets.isEmpty()) ViewState.Empty() else ViewState.Populated(page)
            }
            loading = false
        }
        return true
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
