/*
 * Shows the item's string as a title row; bind sets the text only when the inflated root view is a
 * TextView, and otherwise leaves the view unchanged.
 */
package audiotrack

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import adapter.BaseViewHolder
import adapter.ItemData
import extensions.inflate
import nl.streamgroup.canaldigital.R

class TitleViewHolder(parent: ViewGroup) :
    BaseViewHolder<ItemData<String>, Any>(parent.inflate(R.layout.selector_title)) {
    override fun bind(itemData: ItemData<String>, callback: Any, payloads: List<Bundle>?) {
        (itemView as? TextView)?.text = itemData.data
    }

    companion object
}
