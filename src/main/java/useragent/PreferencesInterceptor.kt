package useragent

import app.prefs.AppPreferences
import okhttp3.Interceptor
import okhttp3.Response

/** Sends the language stored in the preferences, when there is one, as Accept-Language. */
class PreferencesInterceptor(private val sharedPrefs: AppPreferences) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val language = sharedPrefs.getLanguageCode()
        val request = if (language.isNullOrEmpty()) chain.request()
        else chain.request().newBuilder().header("Accept-Language", language).build()
        return chain.proceed(request)
    }
}
