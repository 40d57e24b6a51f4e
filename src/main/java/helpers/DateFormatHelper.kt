package helpers

import android.content.Context
import android.content.res.Configuration
import java.text.DateFormat
import org.joda.time.LocalDate

object DateFormatHelper {
    /** A large or extra-large screen (a tablet). */
    fun isLargeScreen(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

    /** The date in [format]; [capitalized] upper-cases its first letter (day names are lower case in some languages). */
    fun formatDate(date: LocalDate, format: DateFormat, capitalized: Boolean): String =
        format.format(date.toDate()).let { text -> if (capitalized) text.replaceFirstChar { it.titlecase() } else text }
}
