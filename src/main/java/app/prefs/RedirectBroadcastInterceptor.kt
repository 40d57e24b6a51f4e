package app.prefs

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * For clients that don't follow redirects: a redirect response is announced in the app with a
 * local broadcast carrying its Location, and is returned as it is.
 */
class RedirectBroadcastInterceptor(
    private val broadcastManager: LocalBroadcastManager
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.isRedirect) {
            broadcastManager.sendBroadcast(
                Intent(ACTION_REDIRECT).putExtra(EXTRA_LOCATION, response.header("Location"))
            )
        }
        return response
    }

    companion object {
        const val ACTION_REDIRECT = "app.prefs.REDIRECT"
        const val EXTRA_LOCATION = "location"
    }
}
