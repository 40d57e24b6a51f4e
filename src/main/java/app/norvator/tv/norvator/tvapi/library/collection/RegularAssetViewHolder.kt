/*
 * Binds a ShortAsset into a card inflated from the given layout, reading list-wide settings from
 * its binding adapter. Size comes from AssetItemSettings, while edit mode and check state come
 * from AssetListAdapter. Views missing from a layout are skipped, since each is looked up as
 * nullable. Click handling checks the adapter's mode at click time, not at bind time.
 */
package app.norvator.tv.norvator.tvapi.library.collection

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import app.assets.common.AssetItemSettings
import app.assets.common.BaseViewHolder
import app.assets.grid.AssetListAdapter
import app.assets.grid.withSize
import app.navigation.ui.TopComponentFragment
import app.norvator.tv.norvator.model.tvapi.AdapterType
import app.norvator.tv.norvator.model.tvapi.ShortAsset
import app.norvator.tv.norvator.model.tvapi.ShortNav
import com.bumptech.glide.Glide
import java.util.Locale
import nl.streamgroup.canaldigital.R

/**
 * An asset card: image (placeholder until loaded) and title, sized by its list's settings. In edit
 * mode a click toggles its check box; a long press asks the list to change mode; a click on a nav
 * asset opens it.
 */
open class RegularAssetViewHolder(
    parent: ViewGroup,
    layoutId: Int,
    private val adapterType: AdapterType,
    protected val locale: Locale? = null
) : BaseViewHolder<ShortAsset, AssetListAdapter.NavAssetCallback>(
    LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
) {
    private val image: ImageView? = itemView.findViewById(R.id.asset_image)
    private val title: TextView? = itemView.findViewById(R.id.asset_title)
    private val checkBox: CheckBox? = itemView.findViewById(R.id.asset_checkbox)

    override fun bindAsset(asset: ShortAsset, callback: AssetListAdapter.NavAssetCallback) {
        // Cards in ROW lists take the settings' recommended width and wrap their height; other
        // list types keep the layout's size.
        val settings = bindingAdapter as? AssetItemSettings
        if (adapterType == AdapterType.ROW && settings != null) {
            itemView.layoutParams = itemView.layoutParams.withSize(settings.recommendedWidthValue(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        title?.apply {
            text = asset.title
            // The title hides when the settings ask for it or the asset has no title; without
            // settings only a missing title hides it.
            isVisible = settings?.hideTitle() != true && !asset.title.isNullOrEmpty()
        }
        // Only the first image's url is loaded, with the placeholder shown in the meantime.
        image?.let { Glide.with(it).load(asset.images?.firstOrNull()?.url).placeholder(R.drawable.asset_placeholder).into(it) }

        val adapter = bindingAdapter as? AssetListAdapter
        checkBox?.apply {
            isVisible = adapter?.mode == TopComponentFragment.Mode.EDIT
            isChecked = adapter?.checkStateMap?.get(asset.id) == true
        }
        // In edit mode a click toggles the asset in the adapter and reads the box back from
        // checkStateMap; outside edit mode only nav assets respond.
        itemView.setOnClickListener {
            when {
                adapter?.mode == TopComponentFragment.Mode.EDIT -> {
                    adapter.toggleCheckState(asset, bindingAdapterPosition)
                    checkBox?.isChecked = adapter.checkStateMap[asset.id] == true
                }
                asset is ShortNav -> callback.onNavAssetClick(asset)
            }
        }
        // The long press counts as consumed only when the card belongs to an AssetListAdapter.
        itemView.setOnLongClickListener {
            adapter?.notifyModeChanged()
            adapter != null
        }
    }
}
