/*
 * Binds one row per list position: the owner entries given to setOwnerRows take the first
 * positions, and the collection rows from the view model's LiveData follow. Each row holds a
 * horizontal inner RecyclerView, and every bind gives it a new RowAssetsAdapter over a fixed list.
 * A row title's click builds a LibraryFilterComponent from what the row shows, while an owner
 * title passes the owner pair back unchanged.
 */
package library

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.library.LibraryFilterState
import app.norvator.tv.norvator.model.tvapi.AdapterImageType
import app.norvator.tv.norvator.model.tvapi.AdapterType
import app.norvator.tv.norvator.model.tvapi.AssetOwner
import app.norvator.tv.norvator.model.tvapi.CollectionRow
import app.norvator.tv.norvator.model.tvapi.LibraryCollectionRows
import app.norvator.tv.norvator.model.tvapi.ShortAsset
import app.norvator.tv.norvator.model.tvapi.getPopulatedData
import app.norvator.tv.norvator.model.tvapi.components.LibraryFilterComponent
import app.norvator.tv.norvator.tvapi.library.collection.AssetViewHolder
import nl.streamgroup.canaldigital.R
import translation.Translator

/**
 * The library collection [collectionName]'s rows as the view model holds them, owners first when
 * the collection is grouped by owner: a row shows its title and its first assets; tapping a row's
 * title opens it as a filter, tapping an owner opens that owner's part.
 */
class LibraryAdapter(
    private val translator: Translator,
    private val collectionName: String,
    private val imageType: AdapterImageType,
    private val viewModel: LibraryViewModel,
    lifecycleOwner: LifecycleOwner,
    filterState: LibraryFilterState,
    private val onRowClick: (LibraryFilterComponent) -> Unit,
    private val onOwnerClick: (Pair<AssetOwner, CollectionRow>) -> Unit
) : RecyclerView.Adapter<LibraryAdapter.RowViewHolder>() {

    private var ownerRows: List<Pair<AssetOwner, CollectionRow>> = emptyList()
    private var rows: List<CollectionRow> = emptyList()

    init {
        // A state with no populated data leaves rows as an empty list, so only owner rows stay
        // countable.
        viewModel.collectionRows(collectionName)?.observe(lifecycleOwner) { state ->
            rows = state.getPopulatedData()?.collections.orEmpty()
        }
    }

    fun setOwnerRows(ownerRows: List<Pair<AssetOwner, CollectionRow>>) {
        this.ownerRows = ownerRows
        notifyDataSetChanged()
    }

    /**
     * With 2 owner rows and 3 collection rows there are 5 items, and position 3 binds rows[1].
     */
    override fun getItemCount(): Int = ownerRows.size + rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.library_row_item, parent, false))

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        val owner = ownerRows.getOrNull(position)
        if (owner != null) {
            // An owner without a name shows its id.
            holder.title.text = owner.first.name ?: owner.first.id
            holder.title.setOnClickListener { onOwnerClick(owner) }
            // Owner rows show no assets. The empty adapter also replaces assets a recycled holder
            // still showed for an earlier row.
            holder.assets.adapter = RowAssetsAdapter(emptyList(), imageType)
            return
        }
        // A row whose query is null or blank gets one from resolveRowQuery with no owner, so the
        // view model's selected owner is used.
        val row = rows[position - ownerRows.size].let { if (it.query.isNullOrBlank()) viewModel.resolveRowQuery(it, null) else it }
        val rowImageType = row.imageType ?: imageType
        holder.title.text = row.title ?: translator.translate(row.label)
        // The filter takes the text on screen, which is the translated label when the row has no
        // title.
        holder.title.setOnClickListener {
            onRowClick(LibraryFilterComponent(holder.title.text.toString(), row.label, row.query, row.queryParams, rowImageType))
        }
        // The row's own image type wins over the adapter's. A row without assets shows an empty
        // strip.
        holder.assets.adapter = RowAssetsAdapter(row.assets.orEmpty().map { it.toShortAsset() }, rowImageType)
    }

    class RowViewHolder(view: android.view.View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.row_title)
        val assets: RecyclerView = view.findViewById<RecyclerView>(R.id.row_assets).apply {
            layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        }
    }

    private class RowAssetsAdapter(
        private val assets: List<ShortAsset>,
        private val imageType: AdapterImageType
    ) : RecyclerView.Adapter<AssetViewHolder>() {
        override fun getItemCount() = assets.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            AssetViewHolder(parent, R.layout.asset_item_27_40_layout, AdapterType.ROW)

        override fun onBindViewHolder(holder: AssetViewHolder, position: Int) = holder.bind(assets[position], imageType)
    }
}
