package diff

import androidx.recyclerview.widget.DiffUtil
import app.norvator.tv.norvator.model.tvapi.ShortAsset

/** Assets are the same item by id; a paged list's pages hold each asset once, so same id means same contents. */
object AssetDiffCallback : DiffUtil.ItemCallback<ShortAsset>() {
    override fun areItemsTheSame(oldItem: ShortAsset, newItem: ShortAsset) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: ShortAsset, newItem: ShortAsset) = oldItem.id == newItem.id && oldItem.title == newItem.title
}
