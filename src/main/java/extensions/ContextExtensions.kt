package extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.TypedValue
import androidx.core.content.ContextCompat
import app.ui.util.ActivityUtils
import nl.streamgroup.canaldigital.R

fun Context.getColorCompat(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

/** The margin at the sides of the screen's content. */
fun Context.getDisplayMargin(): Int = resources.getDimensionPixelSize(R.dimen.default_padding)

/** The analytics id of the page this context shows (its activity's). */
fun Context.getPageId(): String {
    var context: Context? = this
    while (context is ContextWrapper && context !is Activity) context = context.baseContext
    return (context as? Activity)?.let { ActivityUtils.getPageId(it) } ?: ""
}

/** The theme attribute's dimension in pixels, or null when the theme doesn't set it. */
fun Context.resolveAttr(attr: Int): Int? {
    val value = TypedValue()
    if (!theme.resolveAttribute(attr, value, true)) return null
    return TypedValue.complexToDimensionPixelSize(value.data, resources.displayMetrics)
}
