/*
 * Helpers that read theme attributes through obtainStyledAttributes with a null attribute set.
 * Values are therefore resolved only from the context's theme. Each TypedArray is recycled after
 * one read, in finally or through use. resolveAccentColor builds on getColorAttr to pick an accent
 * or secondary-text colour for a checked state.
 */
package app.ui.util

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import androidx.annotation.AttrRes
import androidx.core.content.res.use
import androidx.transition.R

/**
 * If the theme does not define the attribute, defValue is returned, which is transparent by
 * default.
 */
fun Context.getColorAttr(attr: Int, defValue: Int = Color.TRANSPARENT): Int {
    val typedArray = getTypedArray(attr)
    try {
        return typedArray.getColor(0, defValue)
    } finally {
        typedArray.recycle()
    }
}

/**
 * Returns null when the attribute does not resolve to a drawable.
 */
fun Context.getDrawableAttr(@AttrRes drawableAttrRes: Int) = obtainStyledAttributes(null, intArrayOf(drawableAttrRes)).use { typedArray ->
    typedArray.getDrawable(0)
}

private fun Context.getTypedArray(attr: Int): TypedArray = obtainStyledAttributes(null, intArrayOf(attr))

/**
 * With an explicit colorAccent, checked returns that colour and unchecked returns the theme's
 * textColorSecondary. Without one, checked reads colorAccent through androidx.transition.R and
 * unchecked again reads textColorSecondary.
 */
fun Context.resolveAccentColor(checked: Boolean, colorAccent: Int? = null): Int {
    return colorAccent?.let { if (checked) colorAccent else getColorAttr(android.R.attr.textColorSecondary) }
        ?: getColorAttr(if (checked) R.attr.colorAccent else android.R.attr.textColorSecondary)
}
