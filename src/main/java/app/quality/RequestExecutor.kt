package app.quality

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/** Sends a request on through an interceptor chain. */
object RequestExecutor {
    fun execute(request: Request, chain: Interceptor.Chain): Response = chain.proceed(request)
}
