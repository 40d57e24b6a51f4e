package backend

import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** The backend stand-in the tests share; the app's endpoint points at it before first use. */
object TestBackend {
    val server: TvApiServer by lazy {
        TvApiServer().start().also { System.setProperty("tvapi.endpoint", it.baseUrl) }
    }

    /** Runs the main looper until [done] holds (the app's calls finish on other threads). */
    fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        do {
            if (System.currentTimeMillis() > end) fail("timed out")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        } while (!done())
    }
}
