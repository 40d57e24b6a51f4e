package c4

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A holder that binds one item of type [T], with a callback of type [C]. */
abstract class BaseViewHolder<T, C>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(itemData: T, callback: C, payloads: MutableList<Bundle> = mutableListOf())
}
