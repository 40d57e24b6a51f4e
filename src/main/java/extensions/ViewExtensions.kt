package extensions

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.widget.TextViewCompat

fun ViewGroup.inflate(layout: Int): View = LayoutInflater.from(context).inflate(layout, this, false)

fun View.indexInParent(): Int = (parent as? ViewGroup)?.indexOfChild(this) ?: -1

fun View.removeFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}

fun View.addToParent(parent: ViewGroup, index: Int) = parent.addView(this, index)

fun View.fadeIn() {
    alpha = 0f
    isVisible = true
    animate().alpha(1f).start()
}

fun View.fadeOut() {
    animate().alpha(0f).withEndAction { isVisible = false }.start()
}

fun View.setContentMarginStart(margin: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.marginStart = margin
        layoutParams = it
    }
}

fun View.setLayoutHeight(height: Int) {
    layoutParams = layoutParams.also { it.height = height }
}

fun TextView.setTextStyle(style: Int) = TextViewCompat.setTextAppearance(this, style)

/** Sets the text; a blank one hides the view. */
fun TextView.updateText(text: CharSequence?) {
    this.text = text
    isVisible = !text.isNullOrBlank()
}

/** Pads the view's content by the given sides, keeping the padding of the sides not given. */
fun View.adjustContentPadding(paddingTop: Int? = null, paddingBottom: Int? = null) {
    setPadding(paddingLeft, paddingTop ?: this.paddingTop, paddingRight, paddingBottom ?: this.paddingBottom)
}

/** Inflates the layout into this view group. */
fun ViewGroup.inflateChild(layoutId: Int, attach: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutId, this, attach)

/** Drops a value the caller has no use for. */
fun Any?.ignoreResult() = Unit

/** Shows the text, or removes the view when there is none. */
fun TextView.setTextOrGone(value: CharSequence?) {
    text = value
    isVisible = !value.isNullOrEmpty()
}

/** Whether at least [percent] % of the view's height is on screen. */
fun View?.isVisibleAtLeast(percent: Int): Boolean {
    if (this == null || !isShown || height == 0) return false
    val rect = Rect()
    if (!getGlobalVisibleRect(rect)) return false
    return rect.height() * 100 >= height * percent
}

fun View.updateMargins(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    updateLayoutParams<ViewGroup.MarginLayoutParams> {
        setMargins(left ?: leftMargin, top ?: topMargin, right ?: rightMargin, bottom ?: bottomMargin)
    }
}
