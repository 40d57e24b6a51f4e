package app.assets.grid

import androidx.recyclerview.widget.DiffUtil

/** Items are the same asset by id; their contents differ by asset, check state or mode. */
object AssetDiffCallback : DiffUtil.ItemCallback<AssetListAdapter.SelectableAsset>() {
    override fun areItemsTheSame(oldItem: AssetListAdapter.SelectableAsset, newItem: AssetListAdapter.SelectableAsset) =
        oldItem.asset.id == newItem.asset.id

    override fun areContentsTheSame(oldItem: AssetListAdapter.SelectableAsset, newItem: AssetListAdapter.SelectableAsset) =
        oldItem == newItem
}
