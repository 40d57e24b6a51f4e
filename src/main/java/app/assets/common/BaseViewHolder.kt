package app.assets.common

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A holder of one asset card, with a callback of type [C]. */
abstract class BaseViewHolder<T, C>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bindAsset(asset: T, callback: C)
}
