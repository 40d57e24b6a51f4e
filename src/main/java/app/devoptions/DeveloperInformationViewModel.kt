/*
 * Supplies the developer page's texts: the contact strings are read once from the flavor constants
 * at construction, while the environment name is derived anew on every read from the stored
 * authentication API. It also records the analytics page view for the licences screen.
 */
package app.devoptions

import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsTracker
import app.navigation.ui.PlatformProvider
import app.prefs.AppPreferences
import app.quality.AnalyticsProvider
import app.norvator.tv.norvator.model.deeplink.AuthenticationApi
import flavor.FlavorConstants
import network.BaseUrlHelper

class DeveloperInformationViewModel(
    flavorConstants: FlavorConstants,
    private val platformProvider: PlatformProvider,
    private val sharedPrefs: AppPreferences,
    private val baseUrlHelper: BaseUrlHelper
) : ViewModel() {

    /**
     * Fetched from the provider on each access rather than held.
     */
    private val analyticsTracker: AnalyticsTracker
        get() = AnalyticsProvider.tracker()

    /**
     * These three values are taken once when the view model is built.
     */
    val editorContent = flavorConstants.editorContent()
    val headOfficeContent = flavorConstants.headOfficeContent()
    val hspContent = flavorConstants.hspContent()

    /**
     * SAPI yields the base URL and TVAPI yields the platform name.
     */
    val environmentName: String?
        get() = when (sharedPrefs.getAuthenticationApi()) {
            // Without a stored IDX id no environment is reported.
            AuthenticationApi.SAPI -> if (sharedPrefs.idxId != null) {
                baseUrlHelper.getBaseUrl()
            } else {
                null
            }
            AuthenticationApi.TVAPI -> platformProvider.getPlatform()
        }

    fun openOpenSourceLicenses() {
        analyticsTracker.trackPageView(AnalyticsTracker.PageType.OPEN_SOURCE_LIBS)
    }
}
