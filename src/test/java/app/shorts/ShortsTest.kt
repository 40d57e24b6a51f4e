/*
 * Opens the Shorts tab on the main screen against BackendRule's server and checks the feed: the
 * first short's title and description, which media URL reaches its player and which requests the
 * server saw, the progress bar tracking the duration, tap to pause and play with the
 * keep-screen-on flag and icon, the back button, and a short whose media is refused followed by
 * the next one playing. openShorts is the shared setup. It returns the activity and the first page
 * once that page's player is READY. Views of the main screen come from the fully qualified main R,
 * and page views from app.shorts2.R.
 */
package app.shorts

import android.view.WindowManager
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.player.ui.runUntil
import app.shorts.ui.ShortsViewHolder
import app.shorts2.R
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import testing.BackendRule
import testing.startMainScreen
import testing.waitFor
import tv.norvator.norvator_components.FontImageView

@RunWith(RobolectricTestRunner::class)
class ShortsTest {
    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server

    /** Opens the shorts tab from the bottom navigation and returns its feed's first page once its short plays in its player. */
    private fun openShorts(): Pair<android.app.Activity, ShortsViewHolder> {
        val main = startMainScreen()
        val nav = main.findViewById<BottomNavigationView>(nl.streamgroup.canaldigital.R.id.bottom_navigation)
        waitFor { (0 until nav.menu.size()).any { nav.menu.getItem(it).title == "Shorts" } }
        nav.selectedItemId = (0 until nav.menu.size()).first { nav.menu.getItem(it).title == "Shorts" }
        waitFor { (main.supportFragmentManager.findFragmentById(nl.streamgroup.canaldigital.R.id.container) as? ShortsFragment)?.view != null }
        // The feed's RecyclerView is the ShortsView's first child.
        val list = main.findViewById<tv.norvator.shorts.ShortsView>(nl.streamgroup.canaldigital.R.id.shorts_view).getChildAt(0) as RecyclerView
        // Both helpers return null while the page or its player isn't bound yet, so runUntil can
        // keep polling.
        fun page(position: Int) = list.findViewHolderForAdapterPosition(position) as? ShortsViewHolder
        fun player(position: Int) = page(position)?.itemView?.findViewById<StyledPlayerView>(R.id.shorts_player)?.player
        runUntil { player(0)?.playbackState == Player.STATE_READY }
        return main to page(0)!!
    }

    @Test
    fun theTabPagesTheQuerysShortsAndTheFirstOnesMediaReachesThePlayer() {
        val (_, first) = openShorts()
        assertEquals("Gull at dawn", first.itemView.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("A gull wakes the harbour.", first.itemView.findViewById<TextView>(R.id.description).text.toString())
        val player = first.itemView.findViewById<StyledPlayerView>(R.id.shorts_player).player!!
        // The player's media item ends with index.m3u8.
        assertTrue(player.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("stream/short-1/index.m3u8"))
        // containsAll ignores order and repeats. Only the presence of each request is checked.
        assertTrue(server.requests.containsAll(listOf("GET shorts", "POST assets/short-1/mediaurl", "GET stream/short-1/media.m3u8")))
        // The next short is made ready behind it.
        assertTrue("POST assets/short-2/mediaurl" in server.requests)
    }

    @Test
    fun theProgressBarSpansTheShortOnceItsDurationIsKnown() {
        val (_, first) = openShorts()
        val player = first.itemView.findViewById<StyledPlayerView>(R.id.shorts_player).player!!
        val progress = first.itemView.findViewById<SeekBar>(R.id.short_progress)
        // duration > 0 rules out the negative value ExoPlayer reports while the duration is
        // unknown. The bar's Int max is compared with the duration in milliseconds.
        runUntil { player.duration > 0 && progress.max.toLong() == player.duration }
    }

    @Test
    fun tappingPausesAndPlaysAndTheScreenStaysOnOnlyWhilePlaying() {
        val (main, first) = openShorts()
        val player = first.itemView.findViewById<StyledPlayerView>(R.id.shorts_player).player!!
        // Infix and binds tighter than !=, so this masks the window flags and tests the
        // keep-screen-on bit.
        fun screenKeptOn() = main.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0
        runUntil { player.isPlaying && screenKeptOn() }

        // The first tap pauses playback, clears the flag and sets the icon to "e94c". The second
        // tap restores playback, the flag and "e94d".
        first.itemView.performClick()
        runUntil { !player.isPlaying }
        assertFalse(player.playWhenReady)
        assertFalse(screenKeptOn())
        assertEquals("e94c", first.itemView.findViewById<FontImageView>(R.id.play_pause_icon).iconCode)

        first.itemView.performClick()
        runUntil { player.isPlaying && screenKeptOn() }
        assertEquals("e94d", first.itemView.findViewById<FontImageView>(R.id.play_pause_icon).iconCode)

        // Back over the feed leaves the tab (and with it the main screen, the tab's only screen).
        main.findViewById<android.view.View>(nl.streamgroup.canaldigital.R.id.shorts_back).performClick()
        // The main screen is finishing right after the click, with no wait.
        assertTrue(main.isFinishing)
    }

    @Test
    fun aShortWhoseMediaIsRefusedShowsTheStreamErrorAndTheFeedGoesOn() {
        val (main, _) = openShorts()
        val list = main.findViewById<tv.norvator.shorts.ShortsView>(nl.streamgroup.canaldigital.R.id.shorts_view).getChildAt(0) as RecyclerView
        // The third short ("Withdrawn clip") has no stream at the stand-in.
        list.scrollToPosition(2)
        // The refusal shows as a toast, which the test waits for before checking that the media
        // request for the third short was made.
        waitFor { ShadowToast.getTextOfLatestToast() == "This video can't be played." }
        assertTrue("POST assets/short-3/mediaurl" in server.requests)
        // Scrolling on to the fourth page shows that the feed still works after the refusal.
        list.scrollToPosition(3)
        // The fourth short's media reaches its page's player, set to play.
        runUntil {
            ((list.findViewHolderForAdapterPosition(3) as? ShortsViewHolder)?.itemView?.findViewById<StyledPlayerView>(R.id.shorts_player)?.player)
                ?.let { it.playWhenReady && it.currentMediaItem?.localConfiguration?.uri.toString().endsWith("stream/short-4/video.mp4") } == true
        }
    }
}
