package useragent

import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * The HTTP clients' token interceptor and authenticator: requests carry the session token, and a
 * request refused with 401 is tried once more with a freshly fetched token.
 */
class SettingsStore(
    private val token: () -> String? = { null },
    private val fetchToken: () -> String? = { null }
) : Interceptor, Authenticator {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(token()?.let { chain.request().withToken(it) } ?: chain.request())

    override fun authenticate(route: Route?, response: Response): Request? {
        val sent = response.request.header(AUTHORIZATION) ?: return null
        if (response.priorResponse != null) return null
        return fetchToken()?.takeIf { "Bearer $it" != sent }?.let { response.request.withToken(it) }
    }

    private fun Request.withToken(token: String) = newBuilder().header(AUTHORIZATION, "Bearer $token").build()

    private companion object {
        const val AUTHORIZATION = "Authorization"
    }
}
