/*
 * Exercises TvApiSettingsViewModel's uiState against BackendRule's backend without any UI: whether
 * the update section shows for a given versionCode and minAppVersion, toggle values read from
 * stored preferences, and the path where the backend refuses the packages, which yields a message.
 * It also checks CollectionViewModel.buildPackages, which keeps only the labels the rules define.
 */
package app.settings.ui

import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.model.tvapi.response.AssetLabelResponse
import collection.CollectionViewModel
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.BackendRule

@RunWith(RobolectricTestRunner::class)
class TvApiSettingsViewModelTest {
    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server

    @Test
    fun appUpdateIsOfferedOnlyWhenTheBackendAsksForANewerVersion() = runBlocking {
        // The state is taken before minAppVersion is written, so each first() reflects the value
        // stored at that moment.
        val state = TvApiSettingsViewModel(versionCode = 5).uiState
        ExApplication.sharedPrefs.minAppVersion = 5
        // With versionCode 5, minAppVersion 5 hides the section and 6 shows it.
        assertFalse(state.isAppUpdatesSectionVisible.first())
        ExApplication.sharedPrefs.minAppVersion = 6
        assertTrue(state.isAppUpdatesSectionVisible.first())
    }

    @Test
    fun switchesShowTheStoredSettings() {
        ExApplication.sharedPrefs.getPreferences().edit().putBoolean("settingsPipAudio", true).apply()
        val toggles = TvApiSettingsViewModel().uiState.toggles
        // Toggles are keyed by entry key. Only pip audio was stored, so the others read false.
        assertEquals(mapOf("listParentalLock" to false, "listAutoplay" to false, "notifications" to false, "listPipAudio" to true), toggles)
    }

    @Test
    fun packagesTheBackendRefusesGiveNoRowAndAMessage() = runBlocking {
        ExApplication.translator.update(server.state.getAsJsonObject("translations").getAsJsonObject("en"))
        val state = TvApiSettingsViewModel().uiState
        // UNDISPATCHED starts collecting message at once, so the collector is already in place
        // when packageNamesFlow is read.
        val message = async(start = CoroutineStart.UNDISPATCHED) { state.message.first() }
        // Not logged in: the backend refuses the packages.
        assertEquals(null to "Your packages", state.packageNamesFlow.first())
        assertEquals("Your packages can't be shown now", message.await())
    }

    @Test
    fun packagesShowOnlyTheLabelsTheRulesDefine() {
        val rules = listOf(AssetLabelResponse("hd", "HD"), AssetLabelResponse("live"))
        val packages = listOf(Package("sport", "Sport", listOf("live", "4k", "hd")), Package("basic", "Basic"))
        assertEquals(
            listOf(PackageDetails("sport", "Sport", listOf("live", "4k", "hd"), listOf("live", "HD")), PackageDetails("basic", "Basic", emptyList(), emptyList())),
            CollectionViewModel.buildPackages(packages, rules)
        )
        assertTrue(CollectionViewModel.buildPackages(null, rules).isEmpty())
    }
}
