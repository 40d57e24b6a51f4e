/* TEMPORARY stand-in (see OthersInProgress.kt in this folder). */
package app.quality

import android.app.Activity

object DialogHelper {
    fun showOkDialog(activity: Activity, message: String?) = ErrorDialogs.showOkDialog(activity, message)
}
