/*
 * Holds the parental-control state for the screen. On creation it fetches the settings once and
 * posts them. Each save call sends the switch state and level to SettingsManager in the view model
 * scope. A non-null result from updateParentalSettings counts as success and updates the exposed
 * LiveData. A null result fires the onError event instead and leaves the earlier values as they
 * were.
 */
package vallenor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.norvator.tv.norvator.model.parentalControl.PGIconType
import app.norvator.tv.norvator.model.tvapi.Settings
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import app.prefs.AppPreferences
import settings.SettingsManager

class ParentalViewModel(
    private val sharedPrefs: AppPreferences,
    private val settingsManager: SettingsManager,
) : ViewModel() {

    private val selectedLevel = MutableLiveData<Int>()
    private val isCheckEnabled = MutableLiveData<Boolean>()
    private val parentalSettings = MutableLiveData<Settings>()
    private val onError = SingleLiveEvent<Unit>()

    init {
        viewModelScope.launch {
            // A null fetch posts nothing, so observers of parentalSettings get no value from this
            // call.
            settingsManager.fetchSettings()?.let {
                parentalSettings.postValue(it)
            }
        }
    }

    fun getPgRatingMap(): Map<Int, String> {
        val iconType = sharedPrefs.getParentalIcon()
        return PGIconType.mapPgGuidanceRating(iconType)
    }

    fun getOnError(): SingleLiveEvent<Unit> {
        return onError
    }

    fun getParentalSettings(): LiveData<Settings> {
        return parentalSettings
    }

    fun getSelectedLevel(): LiveData<Int> {
        return selectedLevel
    }


    fun getIsCheckEnabled(): LiveData<Boolean> {
        return isCheckEnabled
    }


    fun saveCheckEnabled(isEnabled: Boolean) {
        viewModelScope.launch {
            // Enabling restores the level stored in preferences, and disabling sends
            // PG_DISABLED_LEVEL (0).
            val lastSelectedPgRating = if (isEnabled) {
                sharedPrefs.defaultPgLevel
            } else {
                PG_DISABLED_LEVEL
            }
            val success = settingsManager.updateParentalSettings(isEnabled, lastSelectedPgRating)
            if (success != null) {
                isCheckEnabled.postValue(isEnabled)
                selectedLevel.postValue(lastSelectedPgRating)
            } else {
                onError.postValue(Unit)
            }
        }
    }

    fun saveSelectedLevel(level: Int) {
        viewModelScope.launch {
            val success = settingsManager.updateParentalSettings(true, level)
            if (success != null) {
                // The preference is written only after updateParentalSettings returns non-null, so
                // a later re-enable restores the last level that was accepted.
                sharedPrefs.defaultPgLevel = level
                selectedLevel.postValue(level)
            } else {
                onError.postValue(Unit)
            }
        }
    }

    companion object {
        const val PG_DISABLED_LEVEL = 0
    }

}
