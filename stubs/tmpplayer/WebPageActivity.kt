/* TEMPORARY stand-in (see ErrorDialogs.kt in this folder). */
package app.norvator.tv.norvator.webpage

import android.app.Activity
import android.content.Context
import android.content.Intent

class WebPageActivity : Activity() {
    companion object {
        fun start(activity: Context, url: String) {
            activity.startActivity(Intent(activity, WebPageActivity::class.java).putExtra("url", url))
        }
    }
}
