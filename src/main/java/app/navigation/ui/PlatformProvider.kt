package app.navigation.ui

import app.prefs.AppPreferences

/** The platform the device logs in as. */
class PlatformProvider(private val platform: String, private val sharedPrefs: AppPreferences) {
    /** The environment chosen in the developer menu, else the fixed platform. */
    fun getPlatform(): String = sharedPrefs.currentProfileName ?: platform
}
