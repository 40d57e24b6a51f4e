/*
 * Checks the dialogs the main screen raises from the server's state and from stored settings.
 * These are the consent prompt, whose answer is written back to the server's provision object; the
 * rooted-device notice; and the forced-update prompt. Each test changes the state first, then
 * starts the main screen, and shownDialog waits for the latest dialog to show.
 */
package app.norvator.tv.norvator.tvapi

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import nl.streamgroup.canaldigital.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import testing.BackendRule
import testing.startMainScreen
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class MainScreenPromptsTest {
    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter over the live server state, so each read sees the changes the app has made through
     * its requests.
     */
    private val provision get() = server.state.getAsJsonObject("provision")

    private fun shownDialog(): Dialog {
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog()
    }

    private fun Dialog.message() = findViewById<TextView>(android.R.id.message).text.toString()

    /**
     * Consent is required and coarse location is granted before the main screen starts. The option
     * is then clicked and the wait lasts until provisioningEnabled is no longer JSON null. That
     * wait needs the key to be present in the state, because get on an absent key returns null and
     * the call then throws.
     */
    private fun answerConsent(option: Int) {
        provision.addProperty("consentRequired", true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        startMainScreen()
        // "Choose what to share" is the third option's text, which identifies the dialog as the
        // consent prompt.
        assertEquals("Choose what to share", shownDialog().findViewById<TextView>(R.id.third_option).text.toString())
        shownDialog().findViewById<TextView>(option).performClick()
        waitFor { !provision.get("provisioningEnabled").isJsonNull }
    }

    @Test
    fun acceptedConsentEnablesProvisioningAtTheBackend() {
        // first_option writes true.
        answerConsent(R.id.first_option)
        assertTrue(provision.get("provisioningEnabled").asBoolean)
    }

    @Test
    fun declinedConsentDisablesProvisioningAtTheBackend() {
        // second_option writes false.
        answerConsent(R.id.second_option)
        assertEquals(false, provision.get("provisioningEnabled").asBoolean)
    }

    @Test
    fun rootedDeviceOfAnAnonymousUserIsToldAndStoredAsMuted() {
        val prefs = app.getSharedPreferences("kSharedPref", Context.MODE_PRIVATE)
        // Root checking is switched on and the pairing mode is set to 0.
        prefs.edit().putBoolean("kIsRootCheckEnabled", true).putInt("kPairingMode", 0).commit()
        // Build.TAGS is set to include "test-keys", a value root checks commonly look for.
        ReflectionHelpers.setStaticField(Build::class.java, "TAGS", "release-keys,test-keys")
        startMainScreen()
        assertEquals("This device is rooted (016).", shownDialog().message())
        // Besides the dialog with code 016, the rooted state is kept in preferences.
        assertTrue(prefs.getBoolean("kIsDeviceRooted", false))
    }

    @Test
    fun profileAskingForANewerAppShowsTheForcedUpdatePrompt() {
        // 99 is taken to be above the app's own version code, so the profile demands a newer app.
        server.state.getAsJsonObject("profile").addProperty("minimumVersionCode", 99)
        startMainScreen()
        assertEquals("Please update the app to go on watching.", shownDialog().message())
    }
}
