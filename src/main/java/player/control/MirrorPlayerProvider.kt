/*
 * Picks the cast player for the current player type of the mirror handler. Only CHROMECAST yields
 * a player, and only while Play Services are enabled and a CastContext was supplied. Every other
 * case yields null.
 */
package player.control

import android.app.Application
import android.util.Log
import app.quality.PlayServicesChecker
import app.norvator.tv.norvator.ds.models.stream.PlayerTypes
import player.cast.AbstractCastPlayer
import cast.ChromecastPlayerController
import com.google.android.gms.cast.framework.CastContext
import flavor.FlavorConstants
import mirror.MirrorHandler

class MirrorPlayerProvider(
    val mirrorHandler: MirrorHandler,
    private val application: Application,
    private val castContext: CastContext?,
    private val flavorConstants: FlavorConstants,
    private val chromecastPlayerController: ChromecastPlayerController,
) {

    /**
     * Read again from mirrorHandler on each access, so selectPlayer always follows the handler's
     * latest type.
     */
    val playerType: PlayerTypes
        get() = mirrorHandler.currentPlayerType()

    /**
     * Recomputed on every read, so the Play Services check runs each time; when it fails or
     * castContext is null, it logs an error and returns null.
     */
    val chromecastPlayer: ChromecastPlayerController?
        get() = when {
            PlayServicesChecker(flavorConstants).isPlayServicesEnabled(application) && castContext != null -> {
                chromecastPlayerController
            }
            else -> {
                Log.e(TAG, "PlayServices is not available")
                null
            }
        }

    fun selectPlayer(): AbstractCastPlayer? {
        return when (playerType) {
            PlayerTypes.CHROMECAST -> chromecastPlayer
            else -> null
        }
    }

    companion object {
        private const val TAG = "MirrorPlayerProvider"
    }
}
