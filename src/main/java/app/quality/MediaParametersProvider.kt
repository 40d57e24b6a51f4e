package app.quality

import android.net.ConnectivityManager
import ads.AdsManager
import app.drm.PlayerSettings
import app.norvator.tv.norvator.ds.network.NetworkReceiver
import app.norvator.tv.norvator.model.player.MediaParametersFactory
import app.norvator.tv.norvator.model.player.PlayerCapabilities
import app.norvator.tv.norvator.model.player.PlayerInfo
import app.norvator.tv.norvator.model.player.requests.MediaParametersRequest

/**
 *
 * A [MediaParametersFactory] implementation that builds [MediaParametersRequest] instances from the
 * player settings, the [AdsManager] state and the current network type.
 *
 * @param connectivityManager A [ConnectivityManager] instance used to obtain the current network
 * type.
 * @param smartLibManager An [AdsManager] instance whose state is reported in the player capabilities.
 */
class MediaParametersProvider(
    private val connectivityManager: ConnectivityManager,
    private val smartLibManager: AdsManager
) : MediaParametersFactory {

    /**
     * Returns a [MediaParametersRequest] instance that contains the player info and the
     * current network type.
     *
     * @return A [MediaParametersRequest] instance.
     */
    override fun getMediaParametersRequest(): MediaParametersRequest {
        // A new request is built on each call, so capabilities and network type reflect the moment
        // of the call. IVAS support follows whether the ads manager is initialized and can change
        // between calls. DRM is always reported as supported.
        return MediaParametersRequest(
                PlayerInfo(
                    PlayerSettings.playerModel(),
                    PlayerSettings.playerVersion(),
                    PlayerCapabilities(
                        supportHDR = PlayerSettings.supportsHdr(),
                        supportDolby = PlayerSettings.supportsDolby(),
                        supportIVAS = smartLibManager.isInitialized(),
                        supportDRM = true,
                        supportSubtitles = PlayerSettings.supportsSubtitles(),
                        supportMultiAudio = PlayerSettings.supportsMultiAudio(),
                        supportAds = PlayerSettings.supportsAds(),
                    )
                ),
                NetworkReceiver.currentNetwork(connectivityManager).type
            )
    }

}
