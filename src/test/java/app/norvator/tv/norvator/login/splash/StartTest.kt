/*
 * Covers the splash screen's login against the server of BackendRule. startSplash returns the
 * activity together with a function that polls for the intent it starts. That function keeps the
 * first intent found, because nextStartedActivity gives each intent out only once. One test
 * follows a login into the main screen's bottom tabs; the other changes the account status in the
 * server state to see the refusal message and the retry.
 */
package app.norvator.tv.norvator.login.splash

import android.content.Intent
import android.widget.TextView
import app.norvator.tv.norvator.tvapi.TVApiMainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import nl.streamgroup.canaldigital.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.BackendRule
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server

    private fun startSplash(): Pair<SplashActivity, () -> Intent?> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var started: Intent? = null
        // The closure keeps the first intent in started, so later calls return the same intent
        // instead of the null a second poll of the queue would give.
        return splash to { started ?: shadowOf(splash).nextStartedActivity.also { started = it } }
    }

    @Test
    fun logsInAndShowsTheBackendsTabsWithTranslatedLabels() {
        val (_, nextStarted) = startSplash()
        waitFor { nextStarted() != null }
        // The login request has been made by the time the splash screen moves on.
        assertTrue(server.requests.contains("POST login"))

        // The main activity is built from the intent the splash started, so it receives whatever
        // the splash put into it.
        val main = Robolectric.buildActivity(TVApiMainActivity::class.java, nextStarted()).setup().get()
        val navigation = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // The menu fills only after the UI structure loads, so it starts out empty.
        waitFor { navigation.menu.size() > 0 }
        val labels = (0 until navigation.menu.size()).map { navigation.menu.getItem(it).title.toString() }
        // Five tabs with translated labels, in the order the backend lists them.
        assertEquals(listOf("Home", "TV Guide", "My Library", "Shorts", "Settings"), labels)
    }

    @Test
    fun refusedLoginShowsTheBackOffMessageUntilTheRetrySucceeds() {
        // The status is set before the splash starts, so the very first login is refused.
        server.state.getAsJsonObject("account").addProperty("status", "blocked")
        val (splash, nextStarted) = startSplash()
        val message = splash.findViewById<TextView>(R.id.splash_message)
        waitFor { message.text.isNotEmpty() }
        // The message names the refusal reason and the two-second wait before the next try.
        assertEquals("Your account is blocked. Trying again in 2 seconds.", message.text.toString())

        // The status is restored only after the message is shown, so the next retry logs in and
        // the splash moves on to the main screen.
        server.state.getAsJsonObject("account").addProperty("status", "active")
        waitFor { nextStarted() != null }
        assertEquals(TVApiMainActivity::class.java.name, nextStarted()!!.component!!.className)
    }
}
