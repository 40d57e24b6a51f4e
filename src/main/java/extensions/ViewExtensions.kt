package extensions

import android.view.View

/** Pads the view's content by the given sides, keeping the padding of the sides not given. */
fun View.adjustContentPadding(paddingTop: Int? = null, paddingBottom: Int? = null) {
    setPadding(paddingLeft, paddingTop ?: this.paddingTop, paddingRight, paddingBottom ?: this.paddingBottom)
}
