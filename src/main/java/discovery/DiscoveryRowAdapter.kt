/*
 * Feeds the view model's discovery rows into a RecyclerView, where each row's view type comes from
 * its style's viewType. When the view model's title row passes its check, 5 is added to the first
 * row's type so that row is built and bound as an extended title row. Types 0–4 create row
 * holders, 5–9 create title holders, and any other type throws. Binding wraps the row, view model,
 * lifecycle owner, listener and two callbacks in GenericDiscoveryRowData, and removals and
 * refreshes are posted to the item view before notifying.
 */
package discovery

import android.os.Bundle
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import app.norvator.tv.norvator.model.discovery.DiscoveryTitleRow
import app.norvator.tv.norvator.model.discovery.isInvalidForExtendedRow
import app.norvator.tv.norvator.model.tvapi.DeletableType
import app.norvator.tv.norvator.model.tvapi.DiscoveryRow
import app.norvator.tv.norvator.model.tvapi.ShortNav
import app.norvator.tv.norvator.model.tvapi.Style
import app.norvator.tv.norvator.model.tvapi.getNow
import app.norvator.tv.norvator.tvapi.discovery.DiscoveryRowView

import c4.BaseViewHolder
import c4.ItemData

import nl.streamgroup.canaldigital.R

class DiscoveryRowAdapter(
    private val discoveryViewModel: DiscoveryViewModel,
    private val fragmentViewLifecycleOwner: LifecycleOwner,
    private val itemClickListener: ItemClickListener,
    private val adapterCallback: DiscoveryTitleView.DiscoveryTitleCallback
) : RecyclerView.Adapter<BaseViewHolder<*, *>>() {
    /**
     * The refresh callback passed to onRefreshItem is for the implementer to invoke when new data
     * is ready; invoking it stamps the row's refresh time and rebinds the row.
     */
    interface ItemClickListener {
        fun onSeeAllButtonClick(discoveryRow: DiscoveryRow, deletableType: DeletableType? = null)
        fun onNavAssetClick(navAssets: ShortNav)
        fun onRefreshItem(discoveryRow: DiscoveryRow, refreshItemCallback: () -> Unit)
    }

    /**
     * One pool is shared by every holder's nested section_assets list, so inner item views can be
     * reused across different rows.
     */
    private val viewPool = RecyclerView.RecycledViewPool()

    /**
     * True only at position 0, and only when isInvalidForExtendedRow returns false for the view
     * model's title row.
     */
    private fun isExtendedFirstRow(position: Int): Boolean =
        position == 0 && !discoveryViewModel.discoveryTitleRow.isInvalidForExtendedRow()

    private fun removeRow(discoveryRow: DiscoveryRow) {
        // The index is taken before removal so notifyItemRemoved gets the position the row held; a
        // row that is not in the list is ignored.
        val index = discoveryViewModel.rows.indexOf(discoveryRow)
        if (index == -1) return

        discoveryViewModel.removeRow(discoveryRow)
        notifyItemRemoved(index)
    }

    override fun getItemCount(): Int = discoveryViewModel.rows.size

    override fun getItemViewType(position: Int): Int {
        val extendedRowViewTypeOffset = if (isExtendedFirstRow(position)) {
            VIEW_TYPE_MODIFICATION
        } else {
            0
        }
        // For example, a style viewType of 2 gives 7 (a title holder type) at position 0 with a
        // valid title row, and 2 at position 1.
        return discoveryViewModel.rows[position].style.viewType + extendedRowViewTypeOffset
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: BaseViewHolder<*, *>, position: Int) {
        val item = discoveryViewModel.rows[position]
        // Removal is posted rather than run directly, so the list changes after the current bind
        // has finished.
        val removeRowCallback: (DiscoveryRow) -> Unit = { discoveryRowForRemoval ->
            holder.itemView.post { removeRow(discoveryRowForRemoval) }
        }
        val navAssetCallback: (ShortNav) -> Unit = { navAsset ->
            itemClickListener.onNavAssetClick(navAsset)
        }
        // The first row is shown as an extended title row when a valid title row exists
        val itemData = discoveryViewModel.discoveryTitleRow
            ?.takeIf { isExtendedFirstRow(position) }
            ?.let { titleRow ->
                ItemData(
                    DiscoveryTitleRowViewHolder.viewTypes.first(),
                    GenericDiscoveryRowData(
                        titleRow,
                        discoveryViewModel,
                        fragmentViewLifecycleOwner,
                        itemClickListener,
                        removeRowCallback,
                        navAssetCallback
                    )
                )
            } ?: ItemData(
            DiscoveryRowViewHolder.viewTypes.first(),
            GenericDiscoveryRowData(
                item,
                discoveryViewModel,
                fragmentViewLifecycleOwner,
                itemClickListener,
                removeRowCallback,
                navAssetCallback
            )
        )
        (holder as? BaseViewHolder<Any, Any>)?.bind(itemData, adapterCallback)
        // Rows with a positive refresh value ask the listener for a refresh on each bind.
        if (item.refresh > 0) {
            itemClickListener.onRefreshItem(item) {
                item.lastRefreshTimestamp = getNow()
                // The position is read when the callback fires, because by then the holder may
                // have moved or been detached, which gives NO_POSITION and skips the rebind.
                val position = holder.absoluteAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    holder.itemView.post {
                        notifyItemChanged(position)
                    }
                }
            }
        }
    }

    fun notifyRowChangedByQuery(query: String) {
        // Only the first row whose query matches is rebound; if no row matches, nothing happens.
        discoveryViewModel.rows.indexOfFirst { it.query == query }.takeIf { it >= 0 }?.let {
            notifyItemChanged(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*, *> {
        // Both branches derive small spacing from the full viewType, so an offset type such as 7
        // is also passed to Style.isSmallSpaceStyle.
        return when (viewType) {
            in DiscoveryRowViewHolder.viewTypes -> {
                val card = DiscoveryRowView(parent.context).apply {
                    setSmallSpace(Style.isSmallSpaceStyle(viewType))
                }
                DiscoveryRowViewHolder(
                    card,
                    viewPool = viewPool
                )
            }
            in DiscoveryTitleRowViewHolder.viewTypes -> {
                val card = DiscoveryTitleView(parent.context).apply {
                    setSmallSpace(Style.isSmallSpaceStyle(viewType))
                }
                DiscoveryTitleRowViewHolder(
                    card,
                    viewPool
                )
            }
            else -> throw IllegalArgumentException("Received unsupported viewType: $viewType")
        }
    }

    companion object {
        /**
         * Turns a 0-based adapter position into a 1-based feed position, so position 0 gives 1 and
         * NO_POSITION (-1) gives 0.
         */
        private val Int.feedPos: Int
            get() = this + 1

        /**
         * Moves a row type from 0–4 into the title holder range 5–9.
         */
        private const val VIEW_TYPE_MODIFICATION = 5
    }

    /**
     * Hands the wrapped title row, the adapter's title callback and a feed-position supplier to
     * DiscoveryTitleView.
     */
    class DiscoveryTitleRowViewHolder(
        itemView: DiscoveryTitleView,
        viewPool: RecyclerView.RecycledViewPool
    ) : BaseViewHolder<ItemData<GenericDiscoveryRowData<DiscoveryTitleRow>>, DiscoveryTitleView.DiscoveryTitleCallback>(itemView) {
        companion object {
            val viewTypes = listOf(5, 6, 7, 8, 9)
        }

        init {
            itemView.findViewById<RecyclerView>(R.id.section_assets).setRecycledViewPool(viewPool)
        }

        /**
         * The lambda reads the position each time it is called, so it follows the holder after a
         * move instead of keeping the value from bind time.
         */
        private val getFeedPos: () -> Int = { absoluteAdapterPosition.feedPos }

        override fun bind(
            itemData: ItemData<GenericDiscoveryRowData<DiscoveryTitleRow>>,
            callback: DiscoveryTitleView.DiscoveryTitleCallback,
            payloads: MutableList<Bundle>
        ) {
            itemData.data.let {
                (itemView as? DiscoveryTitleView)?.bind(
                    it,
                    callback,
                    getFeedPos
                )
            }
        }
    }

    class DiscoveryRowViewHolder(
        itemView: DiscoveryRowView,
        viewPool: RecyclerView.RecycledViewPool
    ) : BaseViewHolder<ItemData<GenericDiscoveryRowData<DiscoveryRow>>, Any>(itemView) {

        companion object {
            val viewTypes = listOf(0, 1, 2, 3, 4)
        }

        init {
            itemView.findViewById<RecyclerView>(R.id.section_assets).setRecycledViewPool(viewPool)
        }

        override fun bind(
            itemData: ItemData<GenericDiscoveryRowData<DiscoveryRow>>,
            callback: Any,
            payloads: MutableList<Bundle>
        ) {
            // Nothing is bound when the wrapped row is null; otherwise every field of the wrapper
            // is passed on to bindRow.
            itemData.data.data?.apply {
                (this@DiscoveryRowViewHolder.itemView as DiscoveryRowView).bindRow(
                    this,
                    itemData.data.discoveryViewModel,
                    itemData.data.fragmentViewLifecycleOwner,
                    itemData.data.itemClickListener,
                    itemData.data.removeRowCallback,
                    getFeedPos,
                    itemData.data.onNavAssetCallback
                )
            }
        }

        private val getFeedPos: () -> Int = { absoluteAdapterPosition.feedPos }
    }
}
