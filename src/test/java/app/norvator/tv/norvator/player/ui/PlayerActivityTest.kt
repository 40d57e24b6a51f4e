package app.norvator.tv.norvator.player.ui

import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import backend.TvApiServer
import com.google.android.exoplayer2.Player
import nl.streamgroup.canaldigital.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.startBackend

@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {
    private lateinit var server: TvApiServer

    @Before
    fun start() {
        server = startBackend()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun playsTheAssetsStreamFromTheBackendWithTheControlsShown() {
        val activity = startPlayer("vod-ads")
        val player = activity.playerController.player!!
        runUntil { player.playbackState == Player.STATE_READY }

        assertTrue(server.requests.containsAll(listOf("GET assets/vod-ads", "POST assets/vod-ads/mediaurl", "GET stream/vod-ads/media.m3u8")))
        assertTrue(player.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("stream/vod-ads/index.m3u8?session=1"))
        assertEquals("The Long Voyage", activity.supportActionBar!!.title ?: activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.player_toolbar).title)
        assertEquals(View.VISIBLE, activity.findViewById<ImageButton>(R.id.player_play_pause).visibility)
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
    }
}
