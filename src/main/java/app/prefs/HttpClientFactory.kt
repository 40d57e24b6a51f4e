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
import wd.a0_2
import wd.c_2
import wd.d_2
import wd.e0_2
import wd.w_2
import wd.x_2

object HttpClientFactory {
    /**
     * 10 * 1024 * 1024 = 10,485,760.
     */
    private const val SIZE_OF_CACHE: Long = 10 * 1024 * 1024
    private const val TAG = "ExOkHttpClient"

    private var cacheInstance: c_2? = null

    private var cashedClient: a0_2? = null

    private var notCashedClient: a0_2? = null

    private var isInDebugMode: Boolean = false

    /**
     * Later createClient calls rebuild the stored clients and cache instance; clients already
     * returned are left as they are.
     */
    @JvmStatic
    fun resetClients() {
        cacheInstance = null
        cashedClient = null
        notCashedClient = null
    }

    private fun createBaseBuilder(): a0_2.a_2 {
        // Installs a process-wide cookie handler that accepts all cookies, only when none is set,
        // so an existing handler is kept.
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(
                CookieManager(
                    null,
                    CookiePolicy.ACCEPT_ALL
                )
            )
        }
        return a0_2.a_2()
            .f(120, TimeUnit.SECONDS)
            .P(120, TimeUnit.SECONDS)
            .Q(120, TimeUnit.SECONDS)
            .h(x_2(CookieHandler.getDefault()))
    }

    @JvmStatic
    fun createClient(
        context: Context,
        useCache: Boolean,
        followRedirects: Boolean,
        debugMode: Boolean,
        loggingInterceptor: w_2,
        tokenInterceptor: SettingsStore
    ): a0_2 {
        isInDebugMode = debugMode

        val builder = createBaseBuilder()
            .a(tokenInterceptor)
            .c(tokenInterceptor)
            .b(loggingInterceptor)

        // Redirect-following clients are built fresh on every call and never stored.
        if (followRedirects) {
            configureCache(builder, context, false)
            configureRedirects(context, builder, true)
            return builder.d()
        }

        // The first call's context and interceptors are kept; later calls with other interceptors
        // still get the stored client until resetClients.
        if (useCache) {
            if (cashedClient == null) {
                configureCache(builder, context, true)
                configureRedirects(context, builder, false) // use redirect broadcast
                cashedClient = builder.d()
            }
            return cashedClient!!

        } else {
            if (notCashedClient == null) {
                configureCache(builder, context, false)
                configureRedirects(context, builder, false) // use redirect broadcast
                notCashedClient = builder.d()
            }
            return notCashedClient!!
        }
    }

    @JvmStatic
    fun createApiClient(
        loggingInterceptor: w_2,
        userAgentInterceptor: w_2,
        tokenInterceptor: SettingsStore
    ): a0_2 {
        // Built without the shared cookie handler, cache or redirect broadcast, and new on every
        // call.
        return a0_2.a_2()
            .a(tokenInterceptor)
            .c(tokenInterceptor)
            .f(120, TimeUnit.SECONDS)
            .P(120, TimeUnit.SECONDS)
            .Q(120, TimeUnit.SECONDS)
            .b(userAgentInterceptor)
            .b(loggingInterceptor).d()
    }

    @JvmStatic
    fun createClientWithPrefs(
        loggingInterceptor: w_2,
        userAgentInterceptor: w_2,
        sharedPrefs: AppPreferences
    ): a0_2 {
        return a0_2.a_2().a(PreferencesInterceptor(sharedPrefs))
            .b(userAgentInterceptor)
            .f(120, TimeUnit.SECONDS)
            .P(120, TimeUnit.SECONDS)
            .Q(120, TimeUnit.SECONDS)
            .b(loggingInterceptor).d()
    }

    private fun configureCache(
        builder: a0_2.a_2,
        context: Context,
        useCache: Boolean
    ) {
        // Created once from the first context's cacheDir, even for uncached clients; only cached
        // builders receive it.
        if (cacheInstance == null) {
            cacheInstance = c_2(context.cacheDir, SIZE_OF_CACHE)
        }

        builder
            .a(CacheHeaderInterceptor(useCache))
            .e(if (useCache) cacheInstance else null)
    }

    private class CacheHeaderInterceptor(
        private val shouldCache: Boolean
    ) : w_2 {
        override fun b(chain: w_2.a_2): e0_2 {
            val request = chain.k()
            val builder = request.i()
                .f(
                    "User-Agent",
                    System.getProperty("http.agent") ?: ""
                )
                .h(request.h(), request.a())

            if (shouldCache) {
                builder.c(
                    d_2.a_2()
                        .c(10, TimeUnit.MINUTES)
                        .a()
                ).j("Pragma")
            }
            return RequestExecutor.execute(builder.b(), chain).v().c()
        }
    }

    private fun configureRedirects(
        context: Context,
        builder: a0_2.a_2,
        followRedirects: Boolean
    ) {
        if (followRedirects) {
            builder.j(true)

        } else {
            builder.j(false)
            val broadcastManager = LocalBroadcastManager.getInstance(context)
            builder.b(RedirectBroadcastInterceptor(broadcastManager))
        }
    }
}
