/*
 * Runs the main screen against BackendRule's backend, switches to the Settings tab and checks
 * TvApiSettingsFragment: entry titles, the version and the package list, a toggle written to
 * shared preferences, the parental-lock entry starting another activity, language choices loaded
 * from the backend, logout confirmation, and a badge update that arrives while another fragment
 * covers settings. Each test calls openSettings first, because it sets main. Entries are found by
 * key through SettingsListView.getEntry, and waitFor polls for every result that arrives
 * asynchronously.
 */
package app.settings.ui

import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.navigation.ui.NavigationRouter
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.login.splash.SplashActivity
import app.norvator.tv.norvator.model.tvapi.components.NavComponent
import app.norvator.tv.norvator.model.tvapi.components.NpvrComponent
import app.norvator.tv.norvator.tvapi.TVApiMainActivity
import app.norvator.tv.norvator.tvapi.tv.TVApiSingleComponentActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import nl.streamgroup.canaldigital.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.BackendRule
import testing.startMainScreen
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class TvApiSettingsFragmentTest {
    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server
    /**
     * Set by openSettings. Reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var main: TVApiMainActivity

    /** The main screen, on its Settings tab. */
    private fun openSettings(): TvApiSettingsFragment {
        main = startMainScreen()
        val navigation = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // The menu items can appear after the activity starts, so the test waits until an item
        // titled "Settings" exists.
        waitFor { (0 until navigation.menu.size()).any { navigation.menu.getItem(it).title == "Settings" } }
        // The item's index is assigned as the selected id, which presumes each menu item's id
        // equals its position.
        navigation.selectedItemId = (0 until navigation.menu.size()).first { navigation.menu.getItem(it).title == "Settings" }
        // The fragment transaction and view creation run later, so the test waits until the
        // container holds a TvApiSettingsFragment with a view.
        waitFor { (main.supportFragmentManager.findFragmentById(R.id.container) as? TvApiSettingsFragment)?.view != null }
        return main.supportFragmentManager.findFragmentById(R.id.container) as TvApiSettingsFragment
    }

    private val TvApiSettingsFragment.list get() = requireView().findViewById<SettingsListView>(R.id.settings_list)

    /**
     * An entry's title is the text of its first child.
     */
    private fun SettingsEntryView.title() = (getChildAt(0) as TextView).text.toString()

    @Test
    fun showsTheSettingsAndStoresAToggledSetting() {
        val settings = openSettings()
        val autoplay = settings.list.getEntry("listAutoplay")
        assertEquals("Autoplay", autoplay.title())
        assertEquals("11.0", settings.list.getEntry("version").text.toString())
        val packages = settings.requireView().findViewById<RecyclerView>(R.id.packages_recyclerView)
        // The package list fills from the backend, and the test expects three rows once it is
        // visible.
        waitFor { packages.isVisible && packages.adapter?.itemCount == 3 }

        // Each click flips "settingsAutoplay": first to true, then back to false. The fallbacks
        // passed to getBoolean are the opposite of the expected values, so a missing key fails the
        // check.
        autoplay.toggle!!.performClick()
        assertTrue(ExApplication.sharedPrefs.getPreferences().getBoolean("settingsAutoplay", false))
        autoplay.toggle!!.performClick()
        assertFalse(ExApplication.sharedPrefs.getPreferences().getBoolean("settingsAutoplay", true))
    }

    @Test
    fun entriesWorkAtTheFirstTapAndTheLanguagesComeFromTheBackend() {
        val settings = openSettings()
        settings.list.getEntry("listParentalLock").performClick()
        // One tap on the parental-lock entry is enough to start TVApiSingleComponentActivity.
        assertEquals(TVApiSingleComponentActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        val language = settings.list.getEntry("listLanguage")
        assertTrue(language.isVisible)
        language.performClick()
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val choices = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // The dialog's items are read from its adapter in order: "English", then "Nederlands".
        assertEquals(listOf("English", "Nederlands"), (0 until choices.count).map { choices.adapter.getItem(it).toString() })
        // Choosing index 1 ("Nederlands") reloads the translations. The home label becoming
        // "Start" shows they are loaded, and then "nl" is expected as the stored language code.
        shadowOf(choices).performItemClick(1)
        waitFor { ExApplication.translator.translate("sg.ui.nav.home") == "Start" }
        assertEquals("nl", ExApplication.sharedPrefs.getLanguageCode())
    }

    /**
     * Taps the logout entry and returns the confirmation dialog once it is showing.
     */
    private fun askLogout(settings: TvApiSettingsFragment): AlertDialog {
        settings.list.getEntry("app_logout").performClick()
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun logoutAsksFirstAndCancelStays() {
        val settings = openSettings()
        val entry = settings.list.getEntry("app_logout")
        assertTrue(entry.isVisible)

        // Cancelling keeps the session logged in and the activity running.
        askLogout(settings).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(ExApplication.sessionService.isLoggedIn())
        assertFalse(main.isFinishing)

        // Confirming logs out, finishes main and starts SplashActivity.
        askLogout(settings).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { main.isFinishing }
        assertFalse(ExApplication.sessionService.isLoggedIn())
        assertEquals(SplashActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun aBadgeWhileAnotherScreenCoversSettingsCrashesNothingAndShowsOnReturn() {
        val settings = openSettings()
        val crashes = mutableListOf<Throwable>()
        // Kept so it can be restored below, after the badge update.
        val device = Thread.currentThread().uncaughtExceptionHandler
        // Exceptions reaching the test thread's uncaught handler are collected instead, so a crash
        // during the badge update becomes an assertion failure.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        val recordings = NavComponent("recordings", "Recordings", null, null, NpvrComponent("recordings", "Recordings", "tvapi", null))
        // Opening the recordings component in the container destroys settings' view, which the
        // next line waits for.
        NavigationRouter.openComponent(main.supportFragmentManager, recordings, null, emptyList())
        waitFor { settings.view == null }
        // The badge changes while settings has no view.
        ExApplication.badgeEvent.value = 3
        shadowOf(android.os.Looper.getMainLooper()).idle()
        Thread.currentThread().uncaughtExceptionHandler = device
        assertEquals(emptyList<Throwable>(), crashes)

        // Popping the back stack rebuilds settings' view, and the notifications entry's second
        // child must then show the badge value "3".
        main.supportFragmentManager.popBackStackImmediate()
        waitFor { settings.view != null }
        assertEquals("3", (settings.list.getEntry("notifications").getChildAt(1) as TextView).text.toString())
    }
}
