/*
 * Builds OkHttp clients for different request kinds. createClient shares one on-disk Cache and
 * keeps one cached and one uncached client; each is built on first use and reused until
 * resetClients clears it. Redirect-following clients are built fresh on each call. Every
 * createClient client gets the default cookie handler, the token store as both interceptor and
 * authenticator, and a CacheHeaderInterceptor. createApiClient and createClientWithPrefs build a
 * new client on each call, with no cookie jar or cache.
 */
package app.prefs

import android.content.Context
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.quality.RequestExecutor
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import useragent.PreferencesInterceptor
import useragent.SettingsStore
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import okhttp3.Response

object HttpClientFactory {
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    private const val SIZE_OF_CACHE: Long = 10 * 1024 * 1024
    private const val TAG = "ExOkHttpClient"

    /**
     * Created by configureCache on first use. Only clients built with useCache true attach it.
     */
    private var cacheInstance: Cache? = null

    private var cachedClient: OkHttpClient? = null

    private var uncachedClient: OkHttpClient? = null

    private var isInDebugMode: Boolean = false

    /**
     * Drops the shared cache and both stored clients, so the next createClient call builds new
     * ones. The default CookieHandler is left in place.
     */
    @JvmStatic
    fun resetClients() {
        cacheInstance = null
        cachedClient = null
        uncachedClient = null
    }

    private fun createBaseBuilder(): OkHttpClient.Builder {
        // Installs an accept-all CookieManager as the JVM default only when none is set, so all
        // clients from this builder share the same cookies.
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(
                CookieManager(
                    null,
                    CookiePolicy.ACCEPT_ALL
                )
            )
        }
        return OkHttpClient.Builder()
            .connectTimeout(120, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .cookieJar(JavaNetCookieJar(CookieHandler.getDefault()))
    }

    @JvmStatic
    fun createClient(
        context: Context,
        useCache: Boolean,
        followRedirects: Boolean,
        debugMode: Boolean,
        loggingInterceptor: Interceptor,
        tokenInterceptor: SettingsStore
    ): OkHttpClient {
        isInDebugMode = debugMode

        val builder = createBaseBuilder()
            .addInterceptor(tokenInterceptor)
            .authenticator(tokenInterceptor)
            .addNetworkInterceptor(loggingInterceptor)

        // This path bypasses the stored clients, so every call builds a new client. It gets the
        // cache interceptor but no Cache.
        if (followRedirects) {
            configureCache(builder, context, false)
            configureRedirects(context, builder, true)
            return builder.build()
        }

        // The arguments matter only on the call that first builds the stored client. Later calls
        // return that client unchanged, even if they pass different interceptors or a different
        // context.
        if (useCache) {
            if (cachedClient == null) {
                configureCache(builder, context, true)
                configureRedirects(context, builder, false) // use redirect broadcast
                cachedClient = builder.build()
            }
            return cachedClient!!

        } else {
            if (uncachedClient == null) {
                configureCache(builder, context, false)
                configureRedirects(context, builder, false) // use redirect broadcast
                uncachedClient = builder.build()
            }
            return uncachedClient!!
        }
    }

    @JvmStatic
    fun createApiClient(
        loggingInterceptor: Interceptor,
        userAgentInterceptor: Interceptor,
        tokenInterceptor: SettingsStore
    ): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(tokenInterceptor)
            .authenticator(tokenInterceptor)
            .connectTimeout(120, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .addNetworkInterceptor(userAgentInterceptor)
            .addNetworkInterceptor(loggingInterceptor).build()
    }

    @JvmStatic
    fun createClientWithPrefs(
        loggingInterceptor: Interceptor,
        userAgentInterceptor: Interceptor,
        sharedPrefs: AppPreferences
    ): OkHttpClient {
        return OkHttpClient.Builder().addInterceptor(PreferencesInterceptor(sharedPrefs))
            .addNetworkInterceptor(userAgentInterceptor)
            .connectTimeout(120, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .addNetworkInterceptor(loggingInterceptor).build()
    }

    private fun configureCache(
        builder: OkHttpClient.Builder,
        context: Context,
        useCache: Boolean
    ) {
        // The Cache object is created even on uncached paths, so it exists once any createClient
        // path has run.
        if (cacheInstance == null) {
            cacheInstance = Cache(context.cacheDir, SIZE_OF_CACHE)
        }

        builder
            .addInterceptor(CacheHeaderInterceptor(useCache))
            .cache(if (useCache) cacheInstance else null)
    }

    /**
     * Sets User-Agent to the http.agent system property, or to an empty string when it is unset,
     * replacing any existing value.
     */
    private class CacheHeaderInterceptor(
        private val shouldCache: Boolean
    ) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val builder = request.newBuilder()
                .header(
                    "User-Agent",
                    System.getProperty("http.agent") ?: ""
                )
                .method(request.method, request.body)

            if (shouldCache) {
                builder.cacheControl(
                    CacheControl.Builder()
                        .maxAge(10, TimeUnit.MINUTES)
                        .build()
                ).removeHeader("Pragma")
            }
            // The rebuilt request is sent through RequestExecutor with the chain, rather than
            // through chain.proceed.
            return RequestExecutor.execute(builder.build(), chain).newBuilder().build()
        }
    }

    private fun configureRedirects(
        context: Context,
        builder: OkHttpClient.Builder,
        followRedirects: Boolean
    ) {
        // When redirects are not followed, redirect responses come back unfollowed, and a
        // RedirectBroadcastInterceptor holding the LocalBroadcastManager is added as a network
        // interceptor.
        if (followRedirects) {
            builder.followRedirects(true)

        } else {
            builder.followRedirects(false)
            val broadcastManager = LocalBroadcastManager.getInstance(context)
            builder.addNetworkInterceptor(RedirectBroadcastInterceptor(broadcastManager))
        }
    }
}
