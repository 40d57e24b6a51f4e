package testing

import android.content.Intent
import android.os.Looper
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.model.tvapi.data
import app.norvator.tv.norvator.tvapi.TVApiMainActivity
import backend.TvApiServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Starts the backend stand-in in this process and points the app's base URL at it. */
fun startBackend(): TvApiServer = TvApiServer().start().also { ExApplication.sharedPrefs.baseUrl = it.baseUrl }

/** The backend stand-in for each test of a class: started before the test (and its @Before), stopped after it. */
class BackendRule : ExternalResource() {
    lateinit var server: TvApiServer
        private set

    override fun before() {
        server = startBackend()
    }

    override fun after() = server.stop()
}

/** Lets the main looper run until the condition holds, failing after the timeout. */
fun waitFor(timeoutMillis: Long = 15_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMillis
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > deadline) fail("Condition not met in $timeoutMillis ms")
        Thread.sleep(20)
    }
}

/** Loads the texts and logs in against the stand-in, as the launcher does, and opens the main screen. */
fun startMainScreen(intent: Intent? = null): TVApiMainActivity {
    runBlocking {
        ExApplication.translationSource.fetchTranslation("en").data?.let { ExApplication.translator.update(it) }
        ExApplication.sessionService.loginWithRetry()
    }
    return Robolectric.buildActivity(TVApiMainActivity::class.java, intent).setup().get()
}
