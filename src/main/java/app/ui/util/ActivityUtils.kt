package app.ui.util

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import androidx.annotation.ColorRes

object ActivityUtils {

    /** The id of the page the activity shows, for analytics: its class name. */
    fun getPageId(activity: Activity): String = activity.javaClass.simpleName

    /** The colour resource the theme's accent refers to, or null when the theme gives none. */
    @ColorRes
    fun getAttrColor(context: Context): Int? {
        val value = TypedValue()
        val found = context.theme.resolveAttribute(androidx.appcompat.R.attr.colorAccent, value, true)
        return value.resourceId.takeIf { found && it != 0 }
    }
}
