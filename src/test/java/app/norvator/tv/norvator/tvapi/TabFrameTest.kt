/*
 * Checks the main screen's tab frame and the single-component screen, all built from the intent
 * the splash starts in @Before. Tests may first rewrite the server's uiStructure. They then switch
 * tabs through the bottom navigation and look up the fragment in R.id.container to check its
 * toolbar. Toolbar actions are then exercised: the library filter, the cast chooser, and edit-mode
 * deletion at the server for each deletable type.
 */
package app.norvator.tv.norvator.tvapi

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.mediarouter.app.MediaRouteChooserDialog
import app.navigation.ui.TopComponentFragment
import app.norvator.tv.norvator.login.splash.SplashActivity
import app.norvator.tv.norvator.model.tvapi.DeletableType
import app.norvator.tv.norvator.model.tvapi.ShortAsset
import app.norvator.tv.norvator.model.tvapi.components.NavComponent
import app.norvator.tv.norvator.model.tvapi.components.NpvrComponent
import app.norvator.tv.norvator.tvapi.tv.TVApiSingleComponentActivity
import app.singlecomponent.contract.SingleComponentContract
import app.singlecomponent.contract.SingleComponentContractData
import com.google.android.material.bottomnavigation.BottomNavigationView
import discovery.DiscoveryFragment
import library.LibraryFragment
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import inbox.InboxFragment
import nl.streamgroup.canaldigital.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import search.SearchFragment
import testing.BackendRule
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class TabFrameTest {
    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server

    private lateinit var mainIntent: Intent

    /** The app's start: the splash screen loads the translations, logs in and opens the main screen. */
    @Before
    fun start() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it.
        waitFor { shadowOf(splash).peekNextStartedActivity() != null }
        mainIntent = shadowOf(splash).nextStartedActivity
    }

    @Test
    fun bottomNavigationOpensEachTabWithItsTranslatedTitle() {
        val uiStructure = server.state.getAsJsonObject("profile").getAsJsonObject("uiStructure")
        // filter keeps the stored order, so navigation[0] is whichever of home and inbox comes
        // first in the array.
        val navigation = uiStructure.getAsJsonArray("navigation").filter { it.asJsonObject["id"].asString in setOf("home", "inbox") }
        // The navigation is replaced before the main activity is built, so the app loads three
        // bottom entries with search in the middle.
        uiStructure.add("navigation", JsonArray().apply {
            add(navigation[0])
            // The title is "Find" but the tab later reads "Search", so the translated label key
            // wins over the title.
            add(JsonParser.parseString("""{"id": "search", "title": "Find", "label": "sg.ui.nav.search", "component": "SEARCH", "location": ["bottom"]}"""))
            add(navigation[1])
        })
        val main = Robolectric.buildActivity(TVApiMainActivity::class.java, mainIntent).setup().get()
        val bottomNavigation = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // Exactly three items, one for each rewritten entry.
        waitFor { bottomNavigation.menu.size() == 3 }

        // Selects a tab, waits until the container holds a top component fragment with a view, and
        // returns that fragment.
        fun openTab(itemId: Int): TopComponentFragment<*> {
            bottomNavigation.selectedItemId = itemId
            waitFor { (main.supportFragmentManager.findFragmentById(R.id.container) as? TopComponentFragment<*>)?.view != null }
            return main.supportFragmentManager.findFragmentById(R.id.container) as TopComponentFragment<*>
        }

        // Item ids 1 and 2 are taken as the second and third tabs, here search and inbox.
        val search = openTab(1)
        assertTrue(search is SearchFragment)
        assertEquals("Search", search.requireView().findViewById<TextView>(R.id.toolbar_title).text.toString())
        val inbox = openTab(2)
        assertTrue(inbox is InboxFragment)
        assertEquals("Inbox", inbox.requireView().findViewById<TextView>(R.id.toolbar_title).text.toString())
    }

    @Test
    fun homeTabHasItsToolbarAndTheLibraryTitleOpensTheNavigation() {
        val main = Robolectric.buildActivity(TVApiMainActivity::class.java, mainIntent).setup().get()
        waitFor { (main.supportFragmentManager.findFragmentById(R.id.container) as? DiscoveryFragment)?.view != null }
        // The home tab opens with its discovery fragment, whose toolbar title is shown and reads
        // "Home".
        assertTrue(main.findViewById<TextView>(R.id.toolbar_title).let { it.isShown && it.text == "Home" })

        val bottomNavigation = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // The library tab is found by its title rather than by position.
        bottomNavigation.selectedItemId = (0 until bottomNavigation.menu.size()).map(bottomNavigation.menu::getItem).first { it.title == "My Library" }.itemId
        waitFor { (main.supportFragmentManager.findFragmentById(R.id.container) as? LibraryFragment)?.view != null }
        // Clicking the library toolbar title opens a filter list with one choice per top
        // component.
        main.supportFragmentManager.findFragmentById(R.id.container)!!.requireView().findViewById<TextView>(R.id.toolbar_title).performClick()
        val choices = main.findViewById<LinearLayout>(R.id.library_filter_container)
        assertEquals(listOf("Recordings", "Providers"), (0 until choices.childCount).map { (choices.getChildAt(it) as TextView).text.toString() })
    }

    @Test
    fun theGuideTabsCastComponentOpensTheCastDeviceChooser() {
        val main = Robolectric.buildActivity(TVApiMainActivity::class.java, mainIntent).setup().get()
        val bottomNavigation = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        waitFor { bottomNavigation.menu.size() > 1 }
        // Item id 1 is taken as the guide tab.
        bottomNavigation.selectedItemId = 1
        // A lambda, so each call searches the toolbar components again and finds views added after
        // an earlier, empty lookup.
        val cast = { main.findViewById<ViewGroup>(R.id.toolbar_components)?.children?.firstOrNull { (it as TextView).text.toString() == "Cast" } }
        waitFor { cast() != null }

        cast()!!.performClick()
        // Clicking Cast opens the media route chooser.
        waitFor { ShadowDialog.getLatestDialog() is MediaRouteChooserDialog }
    }

    @Test
    fun editModeDeletesTheCheckedAssetsAtTheBackendAndAnswersTheDeletableType() {
        // A recordings navigation component used for each deletable type in turn.
        val recordings = NavComponent("recordings", "Recordings", "sg.ui.nav.recordings", null, NpvrComponent("recordings", "sg.ui.nav.recordings", "tvapi", null))
        val contract = SingleComponentContract()
        // Maps each deletable type to the name of the server state array it deletes from.
        val lists = mapOf(
            DeletableType.REMINDERS to "reminders", DeletableType.FAVORITES to "favourites", DeletableType.BOOKMARK to "bookmarks",
            DeletableType.MARKERS to "markers", DeletableType.RECORDINGS to "recordings"
        )
        // Each type gets a fresh single-component activity, built from the contract's intent.
        for ((type, list) in lists) {
            val intent = contract.createIntent(RuntimeEnvironment.getApplication(), SingleComponentContractData(recordings, type))
            val activity = Robolectric.buildActivity(TVApiSingleComponentActivity::class.java, intent).setup().get()
            val screen = activity.supportFragmentManager.findFragmentById(R.id.container) as TopComponentFragment<*>
            val toolbar = screen.requireView()
            assertEquals("Recordings", toolbar.findViewById<TextView>(R.id.toolbar_title).text.toString())
            // The toolbar shows Edit, and the delete action appears only after Edit is clicked.
            assertEquals("Edit", toolbar.findViewById<TextView>(R.id.toolbar_edit).text.toString())
            toolbar.findViewById<TextView>(R.id.toolbar_edit).performClick()
            assertTrue(toolbar.findViewById<TextView>(R.id.toolbar_delete).isVisible)

            val before = server.state.getAsJsonArray(list).map { it.asString }
            var deleted = false
            // Deletes the first two ids of the list, using the screen's own deletable type, and
            // the callback marks completion.
            screen.deleteAssets(before.take(2).map { ShortAsset(it) }, screen.deletableType!!) { deleted = true }
            waitFor { deleted }
            // Only the first two ids are gone; for example, [a, b, c] becomes [c].
            assertEquals(before.drop(2), server.state.getAsJsonArray(list).map { it.asString })

            activity.finish()
            // Finishing the activity delivers its result, which the contract reads back as the
            // same type it was given and with RESULT_OK.
            val result = contract.parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
            assertEquals(type, result.deletableType)
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        }
    }
}
