/*
 * Plays assets from the server of BackendRule in a real PlayerActivity. startPlayer builds the
 * activity, and runUntil idles the main looper until a condition holds. The tests check the
 * request sequence and the played URI, the secure window flag and the rating overlay before the
 * controls. They also cover the translated subtitles-off row, the error dialogs with their codes,
 * and local playback when casting is chosen.
 */
package app.norvator.tv.norvator.player.ui

import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.ds.models.stream.PlayerTypes
import android.net.Uri
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.drm.DrmSession
import com.google.android.exoplayer2.drm.MediaDrmCallbackException
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.Player
import nl.streamgroup.canaldigital.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import player.control.PlayerController
import testing.BackendRule

@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {
    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server

    @Test
    fun playsTheAssetsStreamFromTheBackendWithTheRatingFirstThenTheControls() {
        val activity = startPlayer("vod-ads")
        // The player is nullable, and !! fails the test if it has not been created yet.
        val player = activity.playerController.player!!
        runUntil { player.playbackState == Player.STATE_READY }

        // The three requests fetch the asset's data, post for its media URL and load the
        // media.m3u8 manifest.
        assertTrue(server.requests.containsAll(listOf("GET assets/vod-ads", "POST assets/vod-ads/mediaurl", "GET stream/vod-ads/media.m3u8")))
        // The media item's URI ends in index.m3u8 with session=1, a different path from the
        // media.m3u8 request above.
        assertTrue(player.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("stream/vod-ads/index.m3u8?session=1"))
        // `and` binds tighter than `!=` in Kotlin, so this tests whether FLAG_SECURE is set; that
        // flag blocks screenshots and non-secure displays.
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)

        // The parental rating overlay appears once playback is ready, and here it shows "12".
        runUntil { activity.findViewById<View>(R.id.pg_overlay).visibility == View.VISIBLE }
        assertEquals("12", activity.findViewById<TextView>(R.id.pg_info).text.toString())

        // The controls are hidden until the control view is clicked.
        activity.findViewById<View>(R.id.player_control_view).performClick()
        runUntil { activity.findViewById<View>(R.id.player_play_pause).isShown }
        assertEquals("The Long Voyage", activity.findViewById<Toolbar>(R.id.player_toolbar).title)
    }

    @Test
    fun thePickersSubtitlesOffRowIsTranslated() {
        // English translations go into the app-wide translator before the player starts, so the
        // pickers are built with them.
        ExApplication.translator.update(server.state.getAsJsonObject("translations").getAsJsonObject("en"))
        val activity = startPlayer("vod-ads")
        // Waits until the track list holds an entry with no group, which the picker shows as the
        // subtitles-off row.
        runUntil { activity.playerController.getTracks().any { it.group == null } }

        activity.showTrackSelection()
        // The rows sit in the first child of the track selection view.
        val rows = activity.findViewById<ViewGroup>(R.id.track_selection).getChildAt(0) as ViewGroup
        runUntil { rows.childCount > 0 }
        assertTrue(rows.children.any { (it as? TextView)?.text?.endsWith("Disabled") == true })
    }

    @Test
    fun aStreamThePlayerCannotReadShowsTheErrorDialogWithItsCode() {
        // No translations are loaded in this test, and the dialog shows the error key followed by
        // the code 302 in parentheses.
        startPlayer("clip-mp4")
        runUntil { ShadowDialog.getLatestDialog()?.isShowing == true }

        assertEquals(
            "sg.ui.error.player.stream_problem (302)",
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        )
    }

    @Test
    fun aLicenceTheServerRefusesShowsTheDialogOfItsKind() {
        val activity = startPlayer("vod-ads")
        // The cast is needed so onPlayerError can be called directly once playback is ready.
        val controller = activity.playerController as PlayerController
        runUntil { controller.player.playbackState == Player.STATE_READY }

        // The licence server's refusal is built by hand: HTTP 403 with the body "no vmp". It is
        // wrapped in MediaDrmCallbackException, then DrmSessionException, then a PlaybackException
        // that carries the licence-acquisition error code.
        val licenceServer = DataSpec(Uri.parse(server.baseUrl + "license/vod-ads"))
        val refusal = HttpDataSource.InvalidResponseCodeException(403, "Forbidden", null, emptyMap(), licenceServer, "no vmp".toByteArray())
        val failure = MediaDrmCallbackException(licenceServer, licenceServer.uri, emptyMap(), 0, refusal)
        controller.onPlayerError(
            PlaybackException("licence", DrmSession.DrmSessionException(failure, PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED), PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED)
        )
        runUntil { ShadowDialog.getLatestDialog()?.isShowing == true }

        // That refusal maps to the drm.vmp key with code 823.
        assertEquals("sg.ui.error.player.drm.vmp (823)", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun withoutPlayServicesACastChoiceStillPlaysOnThisDevice() {
        // Chromecast is set on the app-wide mirror handler before the player starts. The activity
        // still ends up with the local PlayerController and plays.
        ExApplication.mirrorHandler.setPlayerType(PlayerTypes.CHROMECAST)
        val activity = startPlayer("vod-ads")

        assertTrue(activity.playerController is PlayerController)
        runUntil { activity.playerController.player!!.playbackState == Player.STATE_READY }
    }
}
