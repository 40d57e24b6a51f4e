/*
 * Runs the app the way a device would, as a Robolectric test with native graphics and a paused
 * main looper. The intent the splash activity starts is handed to a real main activity, which is
 * made visible. The visible texts of its window are then printed, and the decor view is drawn into
 * a PNG under target/.
 */
package app.norvator.tv.norvator

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.norvator.tv.norvator.login.splash.SplashActivity
import app.norvator.tv.norvator.tvapi.TVApiMainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import testing.startBackend
import testing.waitFor
import java.io.File

/**
 * The start command (README): starts the backend stand-in, launches the launcher as a device
 * would, lets the app settle on the main screen, prints the texts shown and writes a screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class StartApp {
    @Test
    fun start() {
        val server = startBackend()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: android.content.Intent? = null
        // nextStartedActivity removes the intent from Robolectric's queue, so the first non-null
        // result is kept in next and later polls return it instead of null.
        waitFor(30_000) { (next ?: shadowOf(splash).nextStartedActivity.also { next = it }) != null }
        // visible() attaches the window, so the views are laid out and get the sizes the
        // screenshot uses.
        val main = Robolectric.buildActivity(TVApiMainActivity::class.java, next).setup().visible().get()
        val root = main.window.decorView
        waitFor(30_000) { texts(root).isNotEmpty() }
        println("Texts shown on the main screen:")
        texts(root).forEach { println("  $it") }
        // Bitmap.createBitmap rejects a zero width or height, so a view that was never measured
        // still yields a 1×1 bitmap.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory of the test run.
        val file = File("target/main-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
        server.stop()
    }

    /**
     * Walks the tree depth first in child order. A view that is not VISIBLE hides its whole
     * subtree, blank texts are dropped, and views that are neither text views nor groups
     * contribute nothing.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
