package extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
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
