package app.assets.grid

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * Helper method to resize layout params for view.
 * It filters out unsupported params classes
 *
 * @param width [Int], defaults to [ViewGroup.LayoutParams.MATCH_PARENT]
 * @param height [Int], defaults to [ViewGroup.LayoutParams.MATCH_PARENT]
 * @return [ViewGroup.LayoutParams]
 */
fun ViewGroup.LayoutParams.withSize(
    width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    height: Int = ViewGroup.LayoutParams.MATCH_PARENT
): ViewGroup.LayoutParams {
    // Only RecyclerView and LinearLayout params are rebuilt at the new size, which drops any
    // margins or weights they held; other types come back unchanged and unresized.
    return when (this) {
        is RecyclerView.LayoutParams -> RecyclerView.LayoutParams(width, height)
        is LinearLayout.LayoutParams -> LinearLayout.LayoutParams(width, height)
        else -> this
    }
}
