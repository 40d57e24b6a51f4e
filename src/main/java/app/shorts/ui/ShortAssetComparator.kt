package app.shorts.ui

import androidx.recyclerview.widget.DiffUtil
import app.norvator.tv.norvator.model.tvapi.ShortAsset

/** Shorts are the same when their ids are; their content when their titles are too. */
class ShortAssetComparator : DiffUtil.ItemCallback<ShortAsset>() {
    override fun areItemsTheSame(oldItem: ShortAsset, newItem: ShortAsset) = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: ShortAsset, newItem: ShortAsset) = oldItem.id == newItem.id && oldItem.title == newItem.title
}
