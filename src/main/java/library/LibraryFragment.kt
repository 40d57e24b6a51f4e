/*
 * Loads a library through LibraryViewModel, picks the collection whose key equals the navigation's
 * library root, and shows that collection's rows in a recycler view with filter components.
 * onCreateView starts the request and onViewCreated observes the library rows; the chosen
 * collection then goes through openCollection. openCollection either observes the collection rows
 * directly or takes one of two owner-grouped paths. Each populated emission of collection rows
 * goes to showCollectionRows. That method builds the adapter and recycler setup once per view and
 * rebuilds the filters every time. The adapter field is the state shared across these steps, and
 * onDestroyView resets it.
 */
package library

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import app.norvator.tv.norvator.model.tvapi.AdapterImageType
import app.norvator.tv.norvator.model.tvapi.AssetOwner
import app.norvator.tv.norvator.model.tvapi.CollectionRow
import app.norvator.tv.norvator.model.tvapi.ComponentLocation
import app.norvator.tv.norvator.model.tvapi.LibraryCollection
import app.norvator.tv.norvator.model.tvapi.LibraryCollectionRows
import app.norvator.tv.norvator.model.tvapi.ViewState
import app.norvator.tv.norvator.model.tvapi.components.LibraryComponent
import app.norvator.tv.norvator.model.tvapi.components.LibraryFilterComponent
import app.norvator.tv.norvator.model.tvapi.components.TopComponent
import app.quality.FactoryProducer
import app.quality.observe
import decoration.GridItemDecoration
import kotlinx.android.synthetic.main.fragment_library.*
import app.navigation.ui.TopComponentFragment
import nl.streamgroup.canaldigital.R
import java.util.Locale

class LibraryFragment : TopComponentFragment<LibraryComponent>() {

    companion object {
        /**
         * Token searched for in a row's comma-separated query by resolveRowTitle.
         */
        private const val CATEGORY_KEY = "category"
        /**
         * Substring looked for in the collection's grouping values to decide whether the library
         * is grouped by owner.
         */
        private const val OWNER = "owner"
    }

    private val libraryViewModel by viewModels<LibraryViewModel>(factoryProducer = FactoryProducer)

    private var currentLibraryCollection: LibraryCollection? = null
    private var adapter: LibraryAdapter? = null

    private fun selectOwnerFilterFromIntent() {
        // The extra is overwritten with an empty string once read, so later calls find it blank
        // and do not reselect the same owner.
        if (activity?.intent?.getStringExtra("selected_owner_filter").isNullOrBlank().not()) {
            val selectedOwnerFilter = activity?.intent?.getStringExtra("selected_owner_filter")
            activity?.intent?.putExtra("selected_owner_filter", "")
            ownerComponents?.find { it.id == selectedOwnerFilter }?.apply {
                showOwnerComponent(this.id)
            }
        }
    }

    /**
     * Returns the "All" filter and the full list with "All" at index 0. For example, two
     * collection rows give a list of three. The "All" filter carries the given query and no label
     * or query params.
     */
    private fun buildFilterComponents(
        libraryCollectionRows: LibraryCollectionRows,
        query: String = ""
    ): Pair<LibraryFilterComponent, List<LibraryFilterComponent>> {
        val allFilterComponent = LibraryFilterComponent(
            translator.translate("sg.ui.action.all").capitalize(Locale.getDefault()),
            null, query, null, AdapterImageType.PORTRAIT
        )

        val filterGroup = mutableListOf<LibraryFilterComponent>()

        libraryCollectionRows.collections.forEach { collectionRowRaw ->
            val collectionRow = if (collectionRowRaw.query.isNullOrBlank()) {
                // Rows without a query get one resolved by the view model before their filter is
                // built.
                libraryViewModel.resolveRowQuery(collectionRowRaw, null)
            } else {
                collectionRowRaw
            }

            filterGroup.add(
                LibraryFilterComponent(
                    resolveRowTitle(collectionRow),
                    collectionRow.label,
                    collectionRow.query,
                    collectionRow.queryParams,
                    collectionRowRaw.imageType ?: libraryCollectionRows.imageType
                )
            )
        }

        filterGroup.add(0, allFilterComponent)

        return Pair(allFilterComponent, filterGroup)
    }

    /**
     * Each owner row becomes a top component whose id is the owner, or empty when the owner is
     * null. ownerComponents must be assigned before the intent selection runs, because that
     * selection searches it.
     */
    private fun onOwnerRowsLoaded(ownerCollectionRows: List<CollectionRow>) {
        val filters = ownerCollectionRows.map { row ->
            TopComponent(
                row.owner.orEmpty(),
                title = row.title.orEmpty(), row.title,
                null,
                mainComponent = currentNavigationComponent.mainComponent, emptyList(), ComponentLocation.TOP
            )
        }
        ownerComponents = filters
        selectOwnerFilterFromIntent()
    }

    private fun observeOwnerCollection(library: LibraryCollection) {
        // Owner collection mode is switched on before the collection is pushed to the view model.
        libraryViewModel.setOwnerCollectionMode(true)
        pushLibraryCollection(library)
        libraryViewModel.ownerCollectionRows().observe(viewLifecycleOwner) { collectionRows ->
            if (collectionRows is ViewState.Populated<*>) {
                val ownerCollectionRows = collectionRows.data as? List<Pair<AssetOwner, CollectionRow>>
                // Only the pair whose row owner equals the current navigation id is used; its
                // owner is posted as the selected owner and its collection is observed.
                ownerCollectionRows?.find {
                    it.second.owner.orEmpty() ==
                        currentNavigationComponent.id
                }?.apply {
                    (libraryViewModel.selectedOwner() as MutableLiveData<AssetOwner>).postValue(this.first)
                    observeCollectionRows(this.second.collection)
                }
            }
        }
    }

    // Without a title, the value that follows the category key in the query is used.
    private fun resolveRowTitle(collectionRow: CollectionRow): String {
        return if (collectionRow.title.isNullOrBlank() && collectionRow.query.isNullOrBlank().not()) {
            // Example: "type,movie,category,drama" gives "drama". Without the key, indexOf returns
            // -1 and the first token is used. With the key last, getOrNull yields null and the
            // title is empty.
            collectionRow.query?.split(",")?.run {
                getOrNull(indexOf(CATEGORY_KEY) + 1).orEmpty()
            }.orEmpty()
        } else collectionRow.title.orEmpty()
    }

    private fun pushLibraryCollection(library: LibraryCollection) {
        libraryViewModel.setLibraryCollection(library)
    }

    private fun onEmptyLibraryResponse() {
        Log.e("LIBRARY_FRAGMENT", "Empty response for library request.")
    }

    private fun createAdapter(rows: LibraryCollectionRows, collectionName: String?) {
        // With a null name no adapter is created, so the recycler gets a null adapter and the next
        // emission tries again.
        if (null != collectionName) {
            val imageType = rows.imageType
            val filterState = libraryViewModel.filterState()
            adapter = LibraryAdapter(translator, collectionName, imageType, libraryViewModel, viewLifecycleOwner, filterState, {
                // The filter callback rebuilds filters from the rows captured when the adapter was
                // created, not from later emissions.
                val filterGroup = buildFilterComponents(rows).second
                    showFilter(it, filterGroup)
                },
                {
                    showOwnerComponent(it.second.owner!!)
                    // After switching to the owner, the collection state is reset to NoResults.
                    libraryViewModel.collectionState().postValue(ViewState.NoResults())
                }).apply {
                    ((libraryViewModel.ownerCollectionRows().value as? ViewState.Populated<*>)?.data as? List<Pair<AssetOwner, CollectionRow>>)?.run {
                            setOwnerRows(this)
                        }
                }
        }
    }

    private fun selectCurrentCollection(libraryRows: List<CollectionRow>) {
        // When no row key matches, or mainUiNavigation is null, the field becomes null and no
        // collection is opened.
        currentLibraryCollection = libraryRows.find { row ->
            row.key == mainUiNavigation?.libraryRoot
        }?.collection
        currentLibraryCollection?.let { value ->
            openCollection(value)
        }
    }

    private fun requestLibrary() {
        // Nothing is requested when mainUiNavigation is null.
        mainUiNavigation?.apply {
            libraryViewModel.loadLibrary(this.name)
        }
    }

    private fun updateFilters(rows: LibraryCollectionRows) {
        val (allFilterComponent, filterGroup) = buildFilterComponents(rows)
        // The view model's currently selected filter is passed along with the rebuilt filters.
        initFilterComponent(allFilterComponent, filterGroup, libraryViewModel.selectedFilter())
    }

    private fun observeCollectionRows(library: LibraryCollection?) {
        // The current collection is set even when it is null; observation happens only for a
        // non-null collection with a non-null rows source.
        libraryViewModel.setCurrentCollection(library)

        library?.run {
            libraryViewModel.collectionRows(this.name)?.observe(viewLifecycleOwner) { viewState ->
                if (viewState is ViewState.Populated) {
                    showCollectionRows(viewState.data, this.name)
                } else if (viewState is ViewState.ThrowableError) {
                    viewState.throwable.printStackTrace()
                } else if (viewState is ViewState.NorvatorError) {
                    Log.e("LIBRARY_FRAGMENT", viewState.norvatorError.message)
                } else if (viewState is ViewState.Empty) {
                    onEmptyLibraryResponse()
                }
            }
        }
    }

    private fun observeLibraryRows() {
        // Only a populated state leads anywhere; the error and empty states are logged.
        observe(libraryViewModel.libraryRows()) { viewState ->
            if (viewState is ViewState.Populated<*>) {
                selectCurrentCollection(viewState.data as List<CollectionRow>)
            } else if (viewState is ViewState.ThrowableError) {
                viewState.throwable.printStackTrace()
            } else if (viewState is ViewState.NorvatorError) {
                Log.e("LIBRARY_FRAGMENT", viewState.norvatorError.message)
            } else if (viewState is ViewState.Empty) {
                onEmptyLibraryResponse()
            }
        }
    }

    private fun openCollection(library: LibraryCollection) {
        // A null grouping compares as null == true, which is false, so such a library takes the
        // plain path.
        val hasOwnerFilter = library.grouping?.any { it.value.contains(OWNER) } == true
        val libraryRoot = mainUiNavigation?.libraryRoot.orEmpty()
        if (hasOwnerFilter) {
            libraryViewModel.setGroupedByOwner(true)
            // A navigation id different from the library root is matched against row owners in
            // observeOwnerCollection, so that branch shows a single owner's collection.
            if (libraryRoot != currentNavigationComponent.id) {
                observeOwnerCollection(library)
            } else {
                observeOwnLibrary(library)
            }
        } else {
            observeCollectionRows(library)
        }
    }

    private fun observeOwnLibrary(library: LibraryCollection) {
        // The collection rows are observed first, so the adapter can exist before the owner
        // collection rows arrive. Until then, adapter?.setOwnerRows does nothing, and
        // createAdapter seeds the adapter later.
        observeCollectionRows(library)
        pushLibraryCollection(library)
        libraryViewModel.ownerRows().observe(viewLifecycleOwner) { ownerCollectionRows ->
                    if (ownerCollectionRows is ViewState.Populated<*>) {
                        onOwnerRowsLoaded(ownerCollectionRows.data as List<CollectionRow>)
                    }
                }

        libraryViewModel.ownerCollectionRows().observe(viewLifecycleOwner) { collectionRows ->
            if (collectionRows is ViewState.Populated<*>) {
                adapter?.setOwnerRows(collectionRows.data as List<Pair<AssetOwner, CollectionRow>>)
            } else if (collectionRows is ViewState.Empty) {
                onEmptyLibraryResponse()
            }
        }
    }

    private fun setupRecyclerView() {
        // Inside apply, adapter names the RecyclerView property, so the fragment's field is read
        // through this@LibraryFragment.
        recycler_view.apply {
            layoutManager = LinearLayoutManager(this@LibraryFragment.context)
            setHasFixedSize(true)
            adapter = this@LibraryFragment.adapter
            addItemDecoration(GridItemDecoration(topPadding = 0, recyclerView = this))
        }
    }

    private fun showCollectionRows(collectionRows: LibraryCollectionRows, collectionName: String) {
        // One adapter is kept per view, and the recycler is set up with it once. Later emissions
        // reuse it, and onDestroyView clears it so the next view builds a fresh one.
        if (null == adapter) {
            createAdapter(collectionRows, collectionName)
            setupRecyclerView()
        }

        updateFilters(collectionRows)

        // The adapter is refreshed in full on every populated emission.
        adapter?.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The library load starts before inflation, while its observer is attached only in
        // onViewCreated with the view's lifecycle owner.
        requestLibrary()
        return inflater.inflate(R.layout.fragment_library, container, false)
    }

    override fun onDestroyView() {
        // The adapter was built with this view's lifecycle owner, so it is detached from the
        // recycler and dropped along with the view.
        recycler_view.adapter = null
        super.onDestroyView()
        adapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeLibraryRows()
    }
}
