package app.navigation.ui

import app.prefs.AppPreferences

/** The platform the device logs in as. */
class PlatformProvider(private val platform: String, private val sharedPrefs: AppPreferences) {
    fun getPlatform(): String = platform
}
