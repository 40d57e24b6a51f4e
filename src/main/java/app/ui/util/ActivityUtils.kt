package app.ui.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.util.TypedValue
import androidx.annotation.ColorRes
import app.norvator.tv.norvator.model.settings.AppSettings

object ActivityUtils {
    fun isLandscape(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    fun isPortrait(context: Context): Boolean = !isLandscape(context)

    /** Picture-in-picture: when the settings allow it and the device has it. */
    fun isPipEnabled(context: Context, settings: AppSettings): Boolean =
        settings.isPipEnabled && context.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)

    /** The screen's name for analytics: its class name. */
    fun getPageName(activity: Activity): String = activity.javaClass.simpleName

    /** The screen's id for analytics and messages: its name. */
    fun getPageId(activity: Activity): String = getPageName(activity)

    /** The colour resource the theme's accent refers to, or null when the theme gives none. */
    @ColorRes
    fun getAttrColor(context: Context): Int? {
        val value = TypedValue()
        val found = context.theme.resolveAttribute(androidx.appcompat.R.attr.colorAccent, value, true)
        return value.resourceId.takeIf { found && it != 0 }
    }
}
