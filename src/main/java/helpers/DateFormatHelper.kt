package helpers

import android.content.Context
import android.content.res.Configuration

object DateFormatHelper {
    /** A large or extra-large screen (a tablet). */
    fun isLargeScreen(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
}
