/*
 * Robolectric tests of ExApplication.sessionService against BackendRule's server: a refused login
 * is retried, logOut sends the main screen to the splash screen, and login sends its session
 * request when the cookie manager holds no cookie for the backend.
 */
package app.navigation.ui

import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.login.splash.SplashActivity
import app.norvator.tv.norvator.model.tvapi.NorvatorErrorResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.BackendRule
import testing.startMainScreen
import testing.waitFor
import java.net.CookieHandler
import java.net.CookieManager
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class SessionHandlerTest {
    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server

    @Test
    fun refusedLoginIsTriedTwentyTimesThenTheBackendsOwnErrorIsReturned() {
        server.state.getAsJsonObject("account").apply {
            // A blocked account refuses every login, and its backoff is set to 0.
            addProperty("status", "blocked")
            addProperty("backoff", 0)
        }
        val result = runBlocking { ExApplication.sessionService.loginWithRetry() }
        // Twenty login posts in all. The result is the backend's error, with logOut false, and the
        // user stays logged out.
        assertEquals(20, server.requests.count { it == "POST login" })
        assertFalse((result as NorvatorErrorResult).error.logOut)
        assertFalse(ExApplication.sessionService.isLoggedIn())
    }

    @Test
    fun logOutReturnsTheMainScreenToTheStart() {
        val main = startMainScreen()
        // logOut runs on a separate thread while waitFor polls for SplashActivity being started
        // from the main screen.
        thread { runBlocking { ExApplication.sessionService.logOut() } }
        waitFor { shadowOf(main).nextStartedActivity?.component?.className == SplashActivity::class.java.name }
        assertFalse(ExApplication.sessionService.isLoggedIn())
    }

    @Test
    fun loginStartsTheSessionWhenTheCookieManagerHoldsNoCookieForTheBackend() {
        val previous = CookieHandler.getDefault()
        // An empty CookieManager means no backend cookie is held, so login must POST the session.
        // The previous handler is put back in finally, even when an assertion fails.
        CookieHandler.setDefault(CookieManager())
        try {
            runBlocking { ExApplication.sessionService.loginWithRetry() }
            assertTrue("POST session" in server.requests)
            assertTrue(ExApplication.sessionService.isLoggedIn())
        } finally {
            CookieHandler.setDefault(previous)
        }
    }
}
