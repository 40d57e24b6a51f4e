/*
 * Drives the display-ad banner on the main screen against the server of BackendRule. Before each
 * test the banner switch and server address are written to shared preferences, and shownBanner
 * then opens the main screen and waits for the banner to appear. Requests are checked as "METHOD
 * path" strings in server.requests. Timing tests advance the paused main looper with idle, which
 * steps the skip countdown and the banner's visibility timer.
 */
package app.norvator.tv.norvator.avod

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import app.norvator.tv.norvator.tvapi.TVApiMainActivity
import app.norvator.tv.norvator.webpage.WebPageActivity
import nl.streamgroup.canaldigital.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import testing.BackendRule
import testing.startMainScreen
import testing.waitFor
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AvodBannerTest {
    @get:Rule
    val backend = BackendRule()
    /**
     * A getter, so each read reaches the server the rule holds for the current test.
     */
    private val server get() = backend.server

    @Before
    fun start() {
        // The display ads' switch and server, as the app's configuration stores them: the stand-in.
        RuntimeEnvironment.getApplication().getSharedPreferences("kSharedPref", Context.MODE_PRIVATE).edit()
            .putBoolean("kIsCastoolaBanneringEnabled", true).putString("kCastoolaBannersUrl", server.baseUrl).commit()
    }

    private fun shownBanner(): Pair<TVApiMainActivity, AvodBannerView> {
        val activity = startMainScreen()
        // The !! fails the test at once if the main screen has no banner view.
        val banner = activity.avodBannerView!!
        waitFor { banner.visibility == View.VISIBLE }
        return activity to banner
    }

    /**
     * Advances only the main looper's clock; for example, 2.0 seconds becomes 2000 milliseconds.
     */
    private fun idle(seconds: Double) = ShadowLooper.idleMainLooper((seconds * 1000).toLong(), TimeUnit.MILLISECONDS)

    @Test
    fun theDiscoveryTabShowsThePortraitBannerAndReportsItsShowTrackers() {
        val (_, banner) = shownBanner()
        waitFor { "GET track/impression" in server.requests && "GET banner-portrait.png" in server.requests }
        // The creative's image, from the stand-in, in a poster of its own height.
        val poster = banner.findViewById<ImageView>(R.id.banner_poster)
        waitFor { poster.drawable is BitmapDrawable }
        assertTrue(poster.height > 1)
        assertTrue("GET ads/display" in server.requests)
        // Under the default portrait configuration the landscape image is never fetched, and no
        // click means no click tracker.
        assertFalse("GET banner-landscape.png" in server.requests)
        assertFalse("GET track/click" in server.requests)
    }

    @Test
    @Config(qualifiers = "land")
    fun aLandscapeScreenShowsTheLandscapeBanner() {
        // Identical to the portrait case except for the "land" qualifier, which should swap which
        // image is requested.
        shownBanner()
        waitFor { "GET banner-landscape.png" in server.requests }
        assertFalse("GET banner-portrait.png" in server.requests)
    }

    @Test
    fun theSkipCountdownGivesWayToTheCloseButtonAndTheBannerHidesAfterItsVisibilityTime() {
        val (_, banner) = shownBanner()
        val skip = banner.findViewById<Button>(R.id.skip_button)
        val close = banner.findViewById<View>(R.id.close)
        // At start the skip button shows a countdown of 3 and is disabled, while the close button
        // is hidden.
        assertTrue(skip.isVisible() && !skip.isEnabled && !close.isVisible())
        assertEquals("3", skip.text.toString())

        // A second's margin either side: the looper's clock moves on a little while the screen settles.
        idle(2.0)
        // At about two seconds the countdown is still running.
        assertTrue(skip.isVisible() && !close.isVisible())
        idle(2.0)
        // At about four seconds the countdown of 3 has passed, so the close button has replaced
        // the skip button.
        assertTrue(!skip.isVisible() && close.isVisible())
        idle(5.0)
        // The banner is still visible at about nine seconds and gone at about eleven, which bounds
        // its visibility time between them.
        assertEquals(View.VISIBLE, banner.visibility)
        idle(2.0)
        assertEquals(View.GONE, banner.visibility)
    }

    @Test
    fun theCloseButtonHidesTheBanner() {
        val (_, banner) = shownBanner()
        // Three seconds runs out the countdown, so the close button is showing when it is clicked.
        idle(3.0)
        banner.findViewById<View>(R.id.close).performClick()
        assertEquals(View.GONE, banner.visibility)
    }

    @Test
    fun aClickOpensTheAdsWebPageAndReportsItsClickTrackers() {
        val (activity, banner) = shownBanner()
        banner.findViewById<View>(R.id.banner_poster).performClick()

        // Pulls started intents one by one until the web page activity is found. The sequence ends
        // at the first null, so first throws if that activity was never started.
        val opened = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.component?.className == WebPageActivity::class.java.name }
        // The landing URL comes from the creative the server returns.
        assertEquals("https://ads.example/landing", opened.getStringExtra("url"))
        waitFor { "GET track/click" in server.requests }
    }

    private fun View.isVisible() = visibility == View.VISIBLE
}
