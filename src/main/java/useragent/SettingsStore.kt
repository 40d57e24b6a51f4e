package useragent

import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * The HTTP clients' token interceptor and authenticator. The session travels in the cookie jar,
 * so requests pass through unchanged, and a 401 is not retried: the caller sees it.
 */
class SettingsStore : Interceptor, Authenticator {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())

    override fun authenticate(route: Route?, response: Response): Request? = null
}
