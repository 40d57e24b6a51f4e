/*
 * Binds one row made of a caption text and a button: bind copies the two strings from the item's
 * CaptionInfoData into the inflated views and sends button clicks to the listener passed with the
 * item.
 */
package audiotrack

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import adapter.BaseViewHolder
import adapter.ItemData
import com.google.android.material.button.MaterialButton
import extensions.inflate
import nl.streamgroup.canaldigital.R

class CaptionSettingsViewHolder(parent: ViewGroup) :
    BaseViewHolder<ItemData<CaptionSettingsViewHolder.CaptionInfoData>, CaptionSettingsViewHolder.CaptionButtonListener>(
        parent.inflate(R.layout.caption_settings_item)
    ) {

    private val description: TextView = itemView.findViewById(R.id.caption_info)
    private val button: MaterialButton = itemView.findViewById(R.id.caption_button)

    override fun bind(
        itemData: ItemData<CaptionInfoData>,
        callback: CaptionButtonListener,
        payloads: List<Bundle>?
    ) {
        with(itemData.data) {
            description.text = descriptionTranslation
            button.text = buttonTranslation
            // Each bind sets a new click listener that replaces the previous one, so a recycled
            // holder only calls the callback of its current item.
            button.setOnClickListener { callback.onClick() }
        }
    }

    interface CaptionButtonListener {
        fun onClick()
    }

    data class CaptionInfoData(val descriptionTranslation: String, val buttonTranslation: String)

    companion object
}
