package auth

import app.norvator.tv.norvator.model.deeplink.AuthenticationApi
import app.prefs.AppPreferences

/** The authentication API the user logs in through, as stored. */
class AuthenticationApiProvider(private val sharedPrefs: AppPreferences) {
    suspend fun provide(): AuthenticationApi = sharedPrefs.getAuthenticationApi()
}
