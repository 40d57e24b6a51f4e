/*
 * Each load launches in viewModelScope and posts a ViewState into a LiveData the UI observes. An
 * empty success becomes Empty, any other success becomes Populated, and a failure becomes a
 * throwable or backend error state. Collection rows are cached per name and owner.
 * setCurrentCollection has to come before collectionRows, whose cache key reads the current owner.
 * setGroupedByOwner and setOwnerCollectionMode have to come before setLibraryCollection, which
 * reads both flags.
 */
package library

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.library.LibraryFilterState
import app.norvator.tv.norvator.model.tvapi.AssetOwner
import app.norvator.tv.norvator.model.tvapi.CollectionRow
import app.norvator.tv.norvator.model.tvapi.ErrorResult
import app.norvator.tv.norvator.model.tvapi.LibraryCollection
import app.norvator.tv.norvator.model.tvapi.LibraryCollectionRows
import app.norvator.tv.norvator.model.tvapi.NorvatorErrorResult
import app.norvator.tv.norvator.model.tvapi.Result
import app.norvator.tv.norvator.model.tvapi.SuccessResult
import app.norvator.tv.norvator.model.tvapi.ViewState
import app.quality.OwnersRepository
import app.translation.Transaction
import kotlinx.coroutines.launch

/**
 * The library tab's data: the library's root rows, the rows of each collection it opens and, for a
 * collection grouped by owner, its owners with the part of the collection each owns.
 */
class LibraryViewModel(
    private val transaction: Transaction,
    private val ownersRepository: OwnersRepository,
    private val filterState: LibraryFilterState
) : ViewModel() {

    private val libraryRows = MutableLiveData<ViewState<List<CollectionRow>>>()
    /**
     * Keyed by "name/owner", for example "movies/null" when there is no current collection or it
     * has no owner.
     */
    private val collectionRows = HashMap<String, MutableLiveData<ViewState<LibraryCollectionRows>>>()
    private val ownerRows = MutableLiveData<ViewState<List<CollectionRow>>>()
    private val ownerCollectionRows = MutableLiveData<ViewState<List<Pair<AssetOwner, CollectionRow>>>>()
    private val selectedOwner = MutableLiveData<AssetOwner>()
    private val selectedFilter = MutableLiveData<CollectionRow>()
    private val collectionState = MutableLiveData<ViewState<Unit>>()
    /**
     * Only its owner is read here, when building the collectionRows key and request.
     */
    private var currentCollection: LibraryCollection? = null
    private var isGroupedByOwner = false
    private var isOwnerCollectionMode = false

    fun libraryRows(): LiveData<ViewState<List<CollectionRow>>> = libraryRows

    fun ownerRows(): LiveData<ViewState<List<CollectionRow>>> = ownerRows

    fun ownerCollectionRows(): LiveData<ViewState<List<Pair<AssetOwner, CollectionRow>>>> = ownerCollectionRows

    fun selectedOwner(): LiveData<AssetOwner> = selectedOwner

    /** Rows the user removed from the filter choices. */
    fun selectedFilter(): LiveData<CollectionRow> = selectedFilter

    /**
     * Returned as MutableLiveData, so callers can set the collection state themselves.
     */
    fun collectionState(): MutableLiveData<ViewState<Unit>> = collectionState

    fun filterState(): LibraryFilterState = filterState

    fun setGroupedByOwner(groupedByOwner: Boolean) {
        isGroupedByOwner = groupedByOwner
    }

    fun setOwnerCollectionMode(ownerCollectionMode: Boolean) {
        isOwnerCollectionMode = ownerCollectionMode
    }

    fun setCurrentCollection(collection: LibraryCollection?) {
        currentCollection = collection
    }

    fun loadLibrary(name: String) {
        viewModelScope.launch { libraryRows.postValue(transaction.getLibrary(name).toViewState()) }
    }

    /** The rows of the collection [name] (of the current owner's part of it), loaded once. */
    fun collectionRows(name: String): LiveData<ViewState<LibraryCollectionRows>>? {
        val owner = currentCollection?.owner
        // getOrPut creates the LiveData in Loading and launches the fetch only for a new key.
        // Later calls get the same LiveData, including one that ended in an error state, and no
        // new fetch is made.
        return collectionRows.getOrPut("$name/$owner") {
            MutableLiveData<ViewState<LibraryCollectionRows>>(ViewState.Loading()).also { rows ->
                viewModelScope.launch {
                    // A success whose collections list is empty becomes Empty rather than
                    // Populated.
                    rows.postValue(when (val result = transaction.getLibraryCollection(name, owner)) {
                        is SuccessResult -> if (result.data.collections.isEmpty()) ViewState.Empty() else ViewState.Populated(result.data)
                        is ErrorResult -> ViewState.ThrowableError(result.throwable)
                        is NorvatorErrorResult -> ViewState.NorvatorError(result.error)
                    })
                }
            }
        }
    }

    /** For a collection grouped by owner: each owner with the row of its part of [library]. */
    fun setLibraryCollection(library: LibraryCollection) {
        // When the collection is not grouped by owner, nothing is fetched or posted.
        if (!isGroupedByOwner) return
        viewModelScope.launch {
            // A null owner list counts as empty and posts Empty. Each owner's row carries a copy
            // of the library with owner set to that owner's id.
            val owners = ownersRepository.getOwners().orEmpty().map { owner ->
                owner to CollectionRow(owner.name, owner.name, owner.id, owner = owner.id, collection = library.copy(owner = owner.id))
            }
            ownerCollectionRows.postValue(if (owners.isEmpty()) ViewState.Empty() else ViewState.Populated(owners))
            // Owner filters are offered at the library's root only, not within one owner's part.
            if (!isOwnerCollectionMode) ownerRows.postValue(ViewState.Populated(owners.map { it.second }))
        }
    }

    /** A row without a query shows its category ([CollectionRow.key]), within the owner's part. */
    fun resolveRowQuery(row: CollectionRow, owner: AssetOwner?): CollectionRow {
        val rowOwner = owner ?: selectedOwner.value
        // Owner falls back to the selected owner's current value. Key "drama" with owner id "o1"
        // gives "category,drama,owner,o1". A null key with no owner gives just "category".
        val query = listOfNotNull("category", row.key).plus(rowOwner?.let { listOf("owner", it.id) }.orEmpty())
        return row.copy(query = query.joinToString(","))
    }

    private fun List<CollectionRow>.orEmptyState(): ViewState<List<CollectionRow>> =
        if (isEmpty()) ViewState.Empty() else ViewState.Populated(this)

    /**
     * Maps the three Result kinds one to one onto view states, treating an empty success list as
     * Empty.
     */
    private fun Result<List<CollectionRow>>.toViewState(): ViewState<List<CollectionRow>> = when (this) {
        is SuccessResult -> data.orEmptyState()
        is ErrorResult -> ViewState.ThrowableError(throwable)
        is NorvatorErrorResult -> ViewState.NorvatorError(error)
    }
}
