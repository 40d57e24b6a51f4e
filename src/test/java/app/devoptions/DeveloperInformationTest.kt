/*
 * Robolectric tests of the developer screens: the information page that shows build and publisher
 * details, the five-tap path to the developer menu, and the menu's environment, id, player mode
 * and reset entries. Before each test, English translations are loaded and a LifecycleActivity is
 * built to host DevActionsDialog. Results are checked on ExApplication's shared preferences and
 * platform provider, and on the dialogs that ShadowDialog reports.
 */
package app.devoptions

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.model.tvapi.components.FullscreenComponent
import app.norvator.tv.norvator.tvapi.tv.TVApiSingleComponentActivity
import debug.PlayerModeSetting
import injection.LifecycleActivity
import kotlinx.coroutines.runBlocking
import nl.streamgroup.canaldigital.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.BackendRule
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class DeveloperInformationTest {
    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server
    private lateinit var activity: LifecycleActivity
    private val prefs get() = ExApplication.sharedPrefs

    @Before
    fun start() {
        runBlocking { ExApplication.newTranslationsUseCase.updateTranslations("en") }
        activity = Robolectric.buildActivity(LifecycleActivity::class.java).setup().get()
    }

    /**
     * Runs the tasks queued on the main looper, so dialogs shown by a click exist before they are
     * looked up.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The most recent dialog, which must be showing.
     */
    private fun latestDialog(): Dialog = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }

    /** The developer menu's entry [id], tapped: the dialog it opens. */
    private fun openFromMenu(id: Int): Dialog {
        // Shows the developer menu, taps the entry, and returns the dialog that the entry opened
        // in place of the menu.
        DevActionsDialog.createDevActionsDialog(activity).show()
        latestDialog().findViewById<TextView>(id).performClick()
        idle()
        return latestDialog()
    }

    @Test
    fun fiveTapsOnTheDeveloperLabelOpenTheDeveloperMenu() {
        val intent = Intent(activity, TVApiSingleComponentActivity::class.java)
            .putExtra("key_component_extra", FullscreenComponent("DEVELOPER_INFORMATION"))
        val activity = Robolectric.buildActivity(TVApiSingleComponentActivity::class.java, intent).setup().get()
        idle()
        // The exact version text the information page is expected to show.
        assertEquals("11.0 (c6db513) 1704380729", activity.findViewById<TextView>(R.id.textVersion).text.toString())
        assertEquals("Publisher", activity.findViewById<TextView>(R.id.textPublisher).text.toString())
        assertEquals(ExApplication.flavorConstants.editorContent(), activity.findViewById<TextView>(R.id.textPublisherContent).text.toString())
        // No Play services on this device: the warning shows.
        assertTrue(activity.findViewById<TextView>(R.id.textPlayServices).isShown)

        val developer = activity.findViewById<TextView>(R.id.textDeveloper)
        // After four taps exactly two toasts have appeared, the last reading "Left 1". The fifth
        // tap opens the password dialog.
        repeat(4) { developer.performClick() }
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals("Left 1", ShadowToast.getTextOfLatestToast())

        developer.performClick()
        idle()
        val password = latestDialog() as AlertDialog
        // The field is filled with the string the test expects to unlock the menu, and OK is
        // pressed.
        password.findViewById<EditText>(R.id.password_easter_egg)!!.setText("DEVELOPER_MENU_PASSWORD")
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        // A dialog with the env_chooser entry means the developer menu itself is now showing.
        assertNotNull(latestDialog().findViewById<TextView>(R.id.env_chooser))
    }

    @Test
    fun theEnvironmentChosenIsThePlatformTheAppLogsInAs() {
        // The platform starts as "android_phone". Picking the list's item at index 1 and pressing
        // OK makes the provider return "acceptance".
        assertEquals("android_phone", ExApplication.platformProvider.getPlatform())
        val choice = openFromMenu(R.id.environment) as AlertDialog
        shadowOf(choice.listView).performItemClick(1)
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("acceptance", ExApplication.platformProvider.getPlatform())
    }

    @Test
    fun anIdxIdIsSetShownAndRemoved() {
        // With no id stored, the positive button reads "Set". Entering 42 stores "idx-42", with
        // the prefix added by the dialog.
        val setDialog = openFromMenu(R.id.env_chooser) as AlertDialog
        assertEquals("Set", setDialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        setDialog.findViewById<EditText>(R.id.idEditText)!!.setText("42")
        setDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { prefs.idxId == "idx-42" }

        // Reopened, the dialog shows the stored id, puts back the bare number and renames the
        // button "Change".
        val changeDialog = openFromMenu(R.id.env_chooser) as AlertDialog
        assertEquals("Current id: idx-42", changeDialog.findViewById<TextView>(R.id.currentId)!!.text.toString())
        assertEquals("42", changeDialog.findViewById<EditText>(R.id.idEditText)!!.text.toString())
        assertEquals("Change", changeDialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        // The neutral button removes the id, after which the dialog offers "Set" again.
        changeDialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        idle()

        assertNull(prefs.idxId)
        assertEquals("Set", (openFromMenu(R.id.env_chooser) as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
    }

    @Test
    fun thePlayerModeChosenIsStoredAndShownAgain() {
        // Ticking the advanced box stores the mode at once, in preferences and in
        // PlayerModeSetting, with no confirm button.
        openFromMenu(R.id.player_mode).findViewById<CheckBox>(R.id.advanced_checkbox).performClick()

        assertEquals("advanced", prefs.playerMode)
        assertEquals(PlayerModeSetting.Mode.ADVANCED, PlayerModeSetting.mode)
        latestDialog().dismiss()

        // Reopened, the dialog reflects the stored mode: advanced ticked, standard not.
        val again = openFromMenu(R.id.player_mode)
        assertTrue(again.findViewById<CheckBox>(R.id.advanced_checkbox).isChecked)
        assertFalse(again.findViewById<CheckBox>(R.id.standard_checkbox).isChecked)
    }

    @Test
    fun resetPreferencesPutsTheDeveloperChoicesBack() {
        // Every developer choice is set away from its default before the menu opens. The
        // translations switch reads as on, which shows the menu reads preferences when built.
        prefs.setTranslationsUatEnabled(true)
        prefs.setLoginMigrationEnabled(true)
        prefs.deviceModel = "http://other.example/tvapi/"
        prefs.currentProfileName = "test"
        prefs.idxId = "idx-7"
        prefs.chromecastId = "cast-7"
        prefs.showWeblateKeywords = true
        prefs.showTvApiKeywords = true
        DevActionsDialog.createDevActionsDialog(activity).show()
        val menu = latestDialog()
        assertTrue(menu.findViewById<SwitchCompat>(R.id.translations_switch).isChecked)

        // After the reset, each preference is back at its flavour default or cleared, and the
        // already open menu's switches are turned off as well.
        menu.findViewById<android.view.View>(R.id.reset_preferences).performClick()
        idle()

        assertFalse(prefs.isTranslationsUatEnabled())
        assertFalse(prefs.isLoginMigrationEnabled())
        assertEquals(ExApplication.flavorConstants.endpoints[0], prefs.deviceModel)
        assertEquals(ExApplication.flavorConstants.environments[0], prefs.currentProfileName)
        assertNull(prefs.idxId)
        assertEquals(ExApplication.flavorConstants.defaultDeviceId(), prefs.chromecastId)
        assertFalse(prefs.showWeblateKeywords)
        assertFalse(prefs.showTvApiKeywords)
        assertFalse(menu.findViewById<SwitchCompat>(R.id.translations_switch).isChecked)
        assertFalse(menu.findViewById<SwitchCompat>(R.id.provisioning_switch).isChecked)
    }
}
