/*
 * Decides once per instance whether Google Play Services may be used, and caches that answer. When
 * the flavor neither requires Play Services nor enables their features, the answer is true without
 * asking the device. Otherwise GoogleApiAvailability is queried. On a user-fixable problem, an
 * error dialog is shown over the optional activity.
 */
package app.quality

import android.app.Activity
import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import flavor.FlavorConstants

/**
 * A utility class for dealing with the availability of the Google Play Services on the device.
 *
 * @property flavorConstants Provides flavour information.
 */
class PlayServicesChecker(private val flavorConstants: FlavorConstants,
                          private val activity: Activity? = null) {

    /**
     * This is null until the first check. After that, every call returns the cached value, even if
     * the user later installs or updates Play Services.
     */
    private var googlePlayServicesEnabled: Boolean? = null

    private val PLAY_SERVICES_RESOLUTION_REQUEST = 9000

    fun isPlayServicesEnabled(context: Context): Boolean {
        val playServicesAvailable = googlePlayServicesEnabled

        if (playServicesAvailable != null) {
            return playServicesAvailable
        }

        val isEnabled = if (flavorConstants.playServicesRequired || flavorConstants.playServicesFeaturesEnabled)
            isPlayServicesAvailable(context)
        else
            true

        googlePlayServicesEnabled = isEnabled

        return isEnabled
    }

    private fun isPlayServicesAvailable(context: Context): Boolean {

        val googlePlayService = GoogleApiAvailability.getInstance()

        val result = googlePlayService.isGooglePlayServicesAvailable(context)

        if (result == ConnectionResult.SUCCESS) {
            return true
        }

        // SERVICE_INVALID gets no dialog even when it is resolvable, and nothing is shown without
        // an activity. The method returns false in every non-SUCCESS case.
        if (googlePlayService.isUserResolvableError(result) && result != ConnectionResult.SERVICE_INVALID) {
            activity?.let {
                // Cancelling the error dialog finishes the host activity.
                googlePlayService.showErrorDialogFragment(activity, result, PLAY_SERVICES_RESOLUTION_REQUEST) { _ ->
                    // Finish the activity when the dialog is cancelled.
                    activity.finish()
                }
            }
        }

        return false
    }
}
