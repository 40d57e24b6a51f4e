package app.settings.ui

import android.content.pm.PackageManager
import androidx.lifecycle.viewModelScope
import app.api.NorvatorApi
import app.core.BaseViewModel
import app.navigation.ui.SessionService
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.model.tvapi.response.AssetLabelResponse
import app.prefs.AppPreferences
import app.quality.ConsentEvent
import flavor.FlavorConstants
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import language.LanguagesModel
import provision.ProvisionRepository
import translation.Translator

/**
 * The settings: the stored switches (parental control, autoplay, notifications, PiP audio), the
 * user's packages from the TV API, the languages, consent and logout.
 */
class TvApiSettingsViewModel(
    private val sharedPrefs: AppPreferences = ExApplication.sharedPrefs,
    private val translator: Translator = ExApplication.translator,
    private val api: NorvatorApi = ExApplication.norvatorApi,
    private val sessionService: SessionService = ExApplication.sessionService,
    private val navigator: Navigator = ExApplication.navigator,
    private val provisionRepository: ProvisionRepository = ExApplication.provisionRepository,
    private val flavorConstants: FlavorConstants = ExApplication.flavorConstants,
    badgeCount: Flow<Int> = ExApplication.badgeEvent,
    private val versionCode: Int = ExApplication.instance.packageManager.getPackageInfo(ExApplication.instance.packageName, 0).versionCode,
    private val pipSupported: Boolean = ExApplication.instance.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE),
) : BaseViewModel() {

    private val messages = MutableSharedFlow<String>(extraBufferCapacity = 1)

    val uiState = TvApiSettingsUiState(
        packageNamesFlow = flow {
            val packages = runCatching { api.packages() }.onFailure { messages.emit(translator.translate("sg.ui.error.packages")) }.getOrNull()
            emit(packages to translator.translate("sg.ui.settings.packages"))
        },
        message = messages,
        isIntroductionPageVisible = flowOf(!flavorConstants.isSkipOnboardingUI()),
        // An update is offered when the backend asks for a newer version than this build.
        isAppUpdatesSectionVisible = sharedPrefs.subscribe { minAppVersion }.map { it > versionCode },
        labels = sharedPrefs.subscribe { assetLabels }.map { rules -> rules.joinToString(", ") { it.name ?: it.id } },
        notificationBadgeCount = badgeCount,
        toggles = TOGGLE_KEYS.mapValues { (_, key) -> sharedPrefs.getPreferences().getBoolean(key, false) },
    )

    private fun store(entryId: String, on: Boolean) =
        sharedPrefs.getPreferences().edit().putBoolean(TOGGLE_KEYS.getValue(entryId), on).apply()

    fun enableParentalControl(enabled: Boolean) = store("listParentalLock", enabled)

    fun enableAutoplay(enabled: Boolean) = store("listAutoplay", enabled)

    fun enableNotifications(enabled: Boolean) = store("notifications", enabled)

    fun enablePipAudio(enabled: Boolean) = store("listPipAudio", enabled)

    /** The label rules: the labels the backend defines for assets. */
    suspend fun loadLabelsRules(): List<AssetLabelResponse> = sharedPrefs.readPreference { it.assetLabels }

    /** The languages of the app's texts the backend offers, and the one chosen. */
    fun getLanguagesModel(): LanguagesModel? = LanguagesModel(sharedPrefs.availableLanguages, sharedPrefs.getLanguageCode())

    /** The audio languages the backend offers, and the preferred one. */
    fun getAudiosModel(): LanguagesModel? = LanguagesModel(sharedPrefs.availableLanguages, sharedPrefs.preferredAudio2)

    /** PiP audio is a choice only where the device has picture-in-picture. */
    fun pipAudioSettingsVisible(): Boolean = pipSupported

    /** Asks for the provisioning consent again and keeps the answer at the backend. */
    fun openConsent() {
        viewModelScope.launch {
            when (navigator.routeToConsent()) {
                ConsentEvent.AllowEvent -> provisionRepository.setProvisioningEnabled(true)
                ConsentEvent.DisallowEvent -> provisionRepository.setProvisioningEnabled(false)
                else -> Unit
            }
        }
    }

    fun logout() {
        viewModelScope.launch { sessionService.logOut() }
    }

    companion object {
        /** The preference keys of the switches, by entry id. */
        val TOGGLE_KEYS = mapOf(
            "listParentalLock" to "settingsParentalControl",
            "listAutoplay" to "settingsAutoplay",
            "notifications" to "settingsNotifications",
            "listPipAudio" to "settingsPipAudio",
        )
    }
}
