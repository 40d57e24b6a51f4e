/*
 * Tests the parental guidance settings page, opened in TVApiSingleComponentActivity from a
 * FullscreenComponent. The switch turns the control on or off, and an age picker sets the minimum
 * age. Every change is saved at the backend. The tests read the server's "parental" JSON after
 * each step, so they check what was saved and not only what the page shows.
 */
package vallenor

import android.content.Intent
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.model.tvapi.components.FullscreenComponent
import app.norvator.tv.norvator.tvapi.settings.view.SettingsItemView
import app.norvator.tv.norvator.tvapi.tv.TVApiSingleComponentActivity
import kotlinx.coroutines.runBlocking
import nl.streamgroup.canaldigital.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import testing.BackendRule
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class ParentalGuidanceTest {
    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server
    /**
     * A getter that reads the server's live state each time, so it sees whatever the page has
     * saved so far.
     */
    private val parental get() = server.state.getAsJsonObject("parental")

    @Before
    fun start() {
        runBlocking {
            ExApplication.sessionService.loginWithRetry()
            // The translations are loaded so labels such as "Disabled" and the error toast show as
            // text.
            ExApplication.newTranslationsUseCase.updateTranslations("en")
        }
    }

    /** The page as the PARENTAL_GUIDANCE component opens it, once the backend's settings are shown. */
    private fun openPage(): View {
        val intent = Intent(ExApplication.instance, TVApiSingleComponentActivity::class.java)
            .putExtra("key_component_extra", FullscreenComponent("PARENTAL_GUIDANCE"))
        val activity = Robolectric.buildActivity(TVApiSingleComponentActivity::class.java, intent).setup().get()
        val page = activity.window.decorView
        // The subtitle stays empty until the backend's settings are shown.
        waitFor { subtitle(page).isNotEmpty() }
        return page
    }

    private fun subtitle(page: View) =
        page.findViewById<SettingsItemView>(R.id.minimalAgeText).findViewById<TextView>(R.id.settings_item_subtitle).text.toString()

    private fun switch(page: View) = page.findViewById<SettingsItemView>(R.id.valleNorSwitch).findViewById<SwitchCompat>(R.id.settings_item_switch)

    @Test
    fun switchingOnAndPickingAnAgeStoresBothAtTheBackend() {
        val page = openPage()
        assertFalse(switch(page).isChecked)
        assertEquals("Disabled", subtitle(page))

        switch(page).performClick()
        val age = page.findViewById<SettingsItemView>(R.id.minimalAgeText)
        // Waits for the age row to appear and the spinner to go, which means the save has
        // finished.
        waitFor { age.isVisible && !page.findViewById<View>(R.id.progressBar).isVisible }
        // Switched on with the default level.
        assertTrue(parental["enabled"].asBoolean)
        assertEquals(1, parental["minimumAge"].asInt)

        age.performClick()
        assertTrue(page.findViewById<View>(R.id.age_picker_container).isVisible)
        val picker = page.findViewById<NumberPicker>(R.id.age_picker)
        assertEquals(listOf("6", "9", "12", "14", "16", "18"), picker.displayedValues.toList())
        // Index 2 shows "12". The backend stores 12, the value, not the index.
        picker.value = 2
        page.findViewById<View>(R.id.select_age_button).performClick()
        waitFor { subtitle(page) == "12" }

        assertTrue(parental["enabled"].asBoolean)
        assertEquals(12, parental["minimumAge"].asInt)
        assertFalse(page.findViewById<View>(R.id.age_picker_container).isVisible)
        assertFalse(page.findViewById<View>(R.id.progressBar).isVisible)

        // Switched off and on again, the last picked age comes back.
        switch(page).performClick()
        // Each toggle waits for the saved state, and the second toggle also waits for the spinner
        // to go, before the next step.
        waitFor { !parental["enabled"].asBoolean && !page.findViewById<View>(R.id.progressBar).isVisible }
        switch(page).performClick()
        waitFor { parental["enabled"].asBoolean }
        assertEquals(12, parental["minimumAge"].asInt)
    }

    @Test
    fun afterSwitchingOffThePageOpensAgainToSwitchItBackOn() {
        // With only minimumAge set to 12 in the state, the page opens with the switch on.
        parental.addProperty("minimumAge", 12)
        val page = openPage()
        assertTrue(switch(page).isChecked)
        switch(page).performClick()
        waitFor { subtitle(page) == "Disabled" && !page.findViewById<View>(R.id.progressBar).isVisible }
        assertFalse(parental["enabled"].asBoolean)

        // Opening the page again reads the settings anew, so the switch starts off.
        val again = openPage()
        assertFalse(switch(again).isChecked)
        switch(again).performClick()
        waitFor { parental["enabled"].asBoolean }
    }

    @Test
    fun aSaveTheBackendRefusesShowsTheErrorToast() {
        // A locked state makes the backend refuse the save. The toast shows, the spinner goes and
        // the stored age stays 0.
        parental.addProperty("locked", true)
        val page = openPage()

        switch(page).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Parental control can't be changed right now" }

        assertFalse(page.findViewById<View>(R.id.progressBar).isVisible)
        assertEquals(0, parental["minimumAge"].asInt)
    }
}
