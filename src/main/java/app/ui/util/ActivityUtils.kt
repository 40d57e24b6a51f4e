package app.ui.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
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
}
