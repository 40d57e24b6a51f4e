package app.ui.util

import android.app.Activity

/** Closes a screen's activity; an activity that answers its caller sets its result as it finishes. */
fun closeActivity(activity: Activity) {
    activity.finish()
}
