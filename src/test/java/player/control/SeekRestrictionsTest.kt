/*
 * Tests fast-forward limits around ad breaks. pausedAt registers the device in strict or free
 * mode, starts the "vod-ads" stream, waits until it is ready, pauses, and seeks to the start
 * position. The test then presses forward or seeks, and runUntil waits for the position.
 */
package player.control

import android.view.View
import android.widget.TextView
import app.norvator.tv.norvator.player.ui.PlayerActivity
import app.norvator.tv.norvator.player.ui.registerDevice
import app.norvator.tv.norvator.player.ui.runUntil
import app.norvator.tv.norvator.player.ui.startPlayer
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import nl.streamgroup.canaldigital.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import testing.BackendRule

/** The fast-forward rules of a stream with ad breaks at 20-30 s and 60-70 s. */
@RunWith(RobolectricTestRunner::class)
class SeekRestrictionsTest {
    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server

    /**
     * runUntil waits for the ready state before the seek, and then until the reported position
     * equals the target, so every test starts paused exactly there.
     */
    private fun pausedAt(position: Long, strict: Boolean): Pair<PlayerActivity, ExoPlayer> {
        registerDevice(strictFastForward = strict)
        val activity = startPlayer("vod-ads")
        val player = activity.playerController.player!!
        runUntil { player.playbackState == Player.STATE_READY }
        player.pause()
        player.seekTo(position)
        runUntil { player.currentPosition == position }
        return activity to player
    }

    @Test
    fun inStrictModeASeekFromInsideAnAdBreakIsRefusedWithAMessage() {
        val (activity, player) = pausedAt(25_000, strict = true)

        activity.findViewById<View>(R.id.player_forward).performClick()
        runUntil { ShadowDialog.getLatestDialog() != null }

        // The refused seek leaves the position where it was.
        assertEquals(25_000, player.currentPosition)
        assertEquals("sg.ui.player.seek.commercial", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun otherwiseSeeksAreFreeUpToTheNextAdBreakAndStopThere() {
        val (activity, player) = pausedAt(5_000, strict = false)

        activity.findViewById<View>(R.id.player_forward).performClick()
        // Forward moves 10 s, from 5 s to 15 s, still before the break at 20 s.
        runUntil { player.currentPosition == 15_000L }
        // A seek to 50 s would cross the break that starts at 20 s, so playback stops at 20 s.
        activity.seekTo(50_000)
        runUntil { player.currentPosition == 20_000L }
    }
}
