package config

import app.prefs.AppPreferences
import flavor.FlavorConstants
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/** The app's configuration: the TV API base URL the developer menu's endpoint choice gives, else the flavor's. */
class ConfigRepository(private val sharedPrefs: AppPreferences, private val flavorConstants: FlavorConstants) {
    fun baseUrl(): Flow<String> = flowOf(sharedPrefs.deviceModel?.takeIf { it.isNotBlank() } ?: flavorConstants.defaultEndpoint())
}
