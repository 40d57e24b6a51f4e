/*
 * Shows a paged feed of short videos, passing each loaded asset's id to the callback to get the
 * item that a view holder binds. Attach and detach events are passed to the holder so it can start
 * and stop its own progress updates, and attach also notifies the callback first.
 */
package app.shorts.ui

import android.view.ViewGroup

import androidx.paging.PagingDataAdapter

import app.shorts.model.ShortItem
import app.norvator.tv.norvator.model.tvapi.ShortAsset

/**
 * The comparator passed to PagingDataAdapter decides which items count as the same when new pages
 * arrive.
 */
class ShortsAdapter(private val callback: ShortsCallback) :
    PagingDataAdapter<ShortAsset, ShortsViewHolder>(ShortAssetComparator()) {

    private var muteOn = false

    fun setMuteOn(muteOn: Boolean) {
        this.muteOn = muteOn
    }

    /**
     * PagingDataAdapter returns null for a placeholder, so such a position yields no id.
     */
    private fun getAssetIdAt(position: Int) = getItem(position)?.id

    override fun onBindViewHolder(holder: ShortsViewHolder, position: Int) {
        // The modulo keeps the index in the range 0 until itemCount; with no id or no item, the
        // holder is left unbound.
        getAssetIdAt(position % itemCount)?.let {
            holder.bind(callback.getShortAsset(it), position)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ShortsViewHolder(parent)

    override fun onViewAttachedToWindow(holder: ShortsViewHolder) {
        super.onViewAttachedToWindow(holder)
        callback.onItemAttached()
        holder.onViewAttached()
    }

    override fun onViewDetachedFromWindow(holder: ShortsViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.onViewDetached()
    }

    interface ShortsCallback {
        fun getShortAsset(assetId: String): ShortItem?
        fun onItemAttached()
    }

    companion object {
        private const val TAG = "Shorts"
    }
}
