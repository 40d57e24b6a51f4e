/*
 * Robolectric tests of ad handling in the player against the local backend of BackendRule. The
 * first test follows the ad label through a stream with two breaks, then checks that the position
 * text and the seek bar work in programme time. The second checks that confirming the dialog
 * raised by a seek-bar drag does not finish the activity. The third drives AdEventTracker directly
 * to check that skippability does not carry from one ad to the next in a break. Each test
 * registers the device first.
 */
package ads

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.norvator.tv.norvator.model.player.NorvatorAdData
import app.norvator.tv.norvator.player.ui.PlayerActivity
import app.norvator.tv.norvator.player.ui.registerDevice
import app.norvator.tv.norvator.player.ui.runUntil
import app.norvator.tv.norvator.player.ui.startPlayer
import com.google.android.exoplayer2.Player
import nl.streamgroup.canaldigital.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.BackendRule

@RunWith(RobolectricTestRunner::class)
class AdTrackingTest {
    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server

    @Before
    fun start() {
        registerDevice()
    }

    @Test
    fun theStreamsTwoAdBreaksBeginAndEndInOrderAndProgressLeavesThemOut() {
        val activity = startPlayer("vod-ads")
        val player = activity.playerController.player!!
        runUntil { player.playbackState == Player.STATE_READY }
        val adLabel = activity.findViewById<TextView>(R.id.player_ad_label)

        // What the user sees while the stream plays past both breaks (20-30 s and 60-70 s).
        val seen = mutableListOf("no ad")
        // Polls playback, passing 60_000 to runUntil, until the position passes 75 s, which is
        // beyond both breaks. Only changes of the label are recorded, so the list holds
        // transitions and not samples.
        runUntil(60_000) {
            // Drops the text from " ·" on, so progress appended after that separator does not
            // count as a change of label.
            val now = if (adLabel.visibility == View.VISIBLE) adLabel.text.toString().substringBefore(" ·") else "no ad"
            if (now != seen.last()) seen += now
            player.currentPosition > 75_000
        }
        assertEquals(listOf("no ad", "Ad 1/1", "no ad", "Ad 1/1", "no ad"), seen)

        // 80 s into the stream are 60 s of the programme; its 120 s hold 100 s of it.
        player.pause()
        player.seekTo(80_000)
        runUntil { activity.findViewById<TextView>(R.id.player_position).text == "1:00 / 1:40" }

        // The bar is drawn in programme time: dragged to 0:42 it lands there (52 s into the stream).
        drag(activity, 42_000)
        runUntil { activity.findViewById<TextView>(R.id.player_position).text == "0:42 / 1:40" }
    }

    @Test
    fun okOnTheMessageOfADragIntoAnAdBreakKeepsThePlayerOpen() {
        val activity = startPlayer("vod-ads")
        runUntil { activity.playerController.player!!.playbackState == Player.STATE_READY }

        drag(activity, 42_000)
        // The same drag to programme 0:42 as in the first test. This test expects it to raise a
        // dialog.
        runUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the main-thread work posted by the click before the check, so a finish triggered by
        // OK would already have happened.
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(activity.isFinishing)
    }

    @Test
    fun aNonSkippableAdAfterASkippableOneInTheSameBreakIsNotSkippable() {
        val reported = mutableListOf<Pair<Boolean, Long?>>()
        val tracker = AdEventTracker(object : AdsManager.AdsCallback {
            override fun onAdDataReady(adData: NorvatorAdData) = Unit
            override fun onAdProgress(streamProgress: Long, adPosition: Long, adIndex: Int, adsCount: Int, currentAdDuration: Long?, adBreakEndTime: Long?, skippable: Boolean, skippableAfter: Long?) {
                reported += skippable to skippableAfter
            }
            override fun onAdEnd() = Unit
        })
        // A break starting at 20 s with a 20 s length and two ads.
        tracker.onAdBreakBegin(20_000, 20_000, 2)
        tracker.onAdBegin(20_000, 10_000, null, 1, 2)
        // Only the first ad becomes skippable, from 25_000, so the progress at 26_000 reports true
        // with 25_000.
        tracker.onAdSkippable(25_000, 30_000, 40_000)
        tracker.reportAdProgress(26_000, null)
        tracker.onAdEnd()
        // The second ad begins with no onAdSkippable call, so its progress at 31_000 must report
        // false and null. It must not keep the first ad's state.
        tracker.onAdBegin(30_000, 10_000, null, 2, 2)
        tracker.reportAdProgress(31_000, null)

        assertEquals(listOf(true to 25_000L, false to null), reported)
    }

    /** Drags the seek bar to [position] of the programme and lets go. */
    private fun drag(activity: PlayerActivity, position: Int) {
        val bar = activity.findViewById<SeekBar>(R.id.player_seek_bar)
        // A SeekBar clamps progress to its max, so the drag waits until the bar's range covers the
        // target. Otherwise the position would be cut short.
        runUntil { bar.max > position }
        bar.progress = position
        // Setting progress in code does not end a touch, so the listener's onStopTrackingTouch is
        // called directly, as when the user lets go.
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
    }
}
