package adapter

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A list row bound to its item's data, telling [C] of what the user does with it. */
abstract class BaseViewHolder<D, C>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(itemData: D, callback: C, payloads: List<Bundle>?)
}
