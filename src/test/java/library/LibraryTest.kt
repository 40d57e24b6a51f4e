/*
 * Robolectric tests of the library tab. Most tests open the main screen, select "My Library" in
 * the bottom navigation and wait for a LibraryFragment in R.id.container. They then check rows,
 * the filter drop-down, spacing after going back, providers, and an owner passed in the launch
 * intent. Other tests call the owners repository directly, or build a LibraryFilterFragment alone
 * to check its paged grid. The shown and shows helpers read whichever fragment currently fills the
 * container, so each step waits on the fragment swap rather than on a fixed delay.
 */
package library

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.navigation.ui.TopComponentFragment
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.model.tvapi.components.BottomComponent
import app.norvator.tv.norvator.model.tvapi.components.LibraryComponent
import app.norvator.tv.norvator.model.tvapi.components.LibraryFilterComponent
import app.norvator.tv.norvator.tvapi.library.collection.LibraryFilterFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.Duration
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import nl.streamgroup.canaldigital.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.BackendRule
import testing.startMainScreen
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Null before anything is committed to the container.
     */
    private fun FragmentActivity.shown() = supportFragmentManager.findFragmentById(R.id.container)

    /**
     * True only when the container holds a LibraryFragment for that component id and its view
     * already shows the text. Any other fragment, id or missing view gives false, and no step here
     * throws, so waitFor can poll it.
     */
    private fun FragmentActivity.shows(id: String, text: String) =
        (shown() as? LibraryFragment)?.takeIf { it.currentNavigationComponent.id == id }?.view?.let { text in texts(it) } == true

    /**
     * Waits for the menu to have items, since first throws on an empty menu. Setting
     * selectedItemId then selects the item the way a tap would.
     */
    private fun openLibraryTab(main: FragmentActivity) {
        val navigation = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        waitFor { navigation.menu.size() > 0 }
        // Picks the item titled "My Library"; first throws if there is none.
        navigation.selectedItemId = (0 until navigation.menu.size()).map(navigation.menu::getItem).first { it.title == "My Library" }.itemId
        waitFor { main.shows("library", "Kids") }
    }

    /**
     * Descends through the first child that is, or contains, a TextView with this text, until it
     * reaches a child that is not a ViewGroup, and clicks that leaf. The trailing let {} turns the
     * click's Boolean into Unit.
     */
    private fun ViewGroup.click(text: String): Unit =
        (0 until childCount).map(::getChildAt).first { it is TextView && it.text == text || it is ViewGroup && text in texts(it) }
            .let { if (it is ViewGroup) it.click(text) else it.performClick().let {} }

    @Test
    fun libraryTabShowsItsRowsAndAFilterShowsThatRowAlone() {
        val main = startMainScreen()
        openLibraryTab(main)

        val library = main.shown()!!.requireView()
        val rows = texts(library.findViewById<RecyclerView>(R.id.recycler_view))
        assertEquals(listOf("Dramas", "Comedies", "Collections"), rows.filter { it in setOf("Dramas", "Comedies", "Collections") })
        assertTrue(rows.containsAll(listOf("Movie 1", "Movie 2", "Kids")))

        val filter = library.findViewById<TextView>(R.id.toolbar_filter)
        assertEquals("All", filter.text.toString())
        filter.performClick()
        val choices = main.findViewById<LinearLayout>(R.id.library_filter_container)
        assertEquals(listOf("All", "Dramas", "Comedies", "Collections"), texts(choices))

        // Child 2 is "Comedies", after "All" and "Dramas", so the grid keeps Movie 2 and Movie 4
        // and drops Movie 1 and Kids.
        choices.getChildAt(2).performClick()
        waitFor { (main.shown() as? LibraryFilterFragment)?.view?.let { "Movie 2" in texts(it) } == true }
        val grid = texts(main.shown()!!.requireView().findViewById(R.id.recycler_view))
        assertTrue(grid.containsAll(listOf("Movie 2", "Movie 4")))
        assertFalse(grid.any { it in setOf("Movie 1", "Kids") })
    }

    @Test
    fun backFromAFilterTheLibraryKeepsOneSpacingBetweenItsRows() {
        val main = startMainScreen()
        openLibraryTab(main)
        main.shown()!!.requireView().findViewById<TextView>(R.id.toolbar_filter).performClick()
        main.findViewById<LinearLayout>(R.id.library_filter_container).getChildAt(2).performClick()
        waitFor { main.shown() is LibraryFilterFragment }

        main.supportFragmentManager.popBackStackImmediate()
        waitFor { main.shows("library", "Kids") }
        // The recreated list has exactly one item decoration, not one added for each visit.
        assertEquals(1, main.shown()!!.requireView().findViewById<RecyclerView>(R.id.recycler_view).itemDecorationCount)
    }

    @Test
    fun providersShowTheOwnersAnOwnerOpensItsRowsAndTheIntentsOwnerOpensOnce() {
        // The intent names an owner. Opening Providers shows that owner's rows and clears the
        // extra to "", so the owner opens only once.
        val main = startMainScreen(Intent().putExtra("selected_owner_filter", "nordic-docs"))
        openLibraryTab(main)
        // Providers is picked first in the toolbar and then in the drop-down it opens.
        main.shown()!!.requireView().findViewById<ViewGroup>(R.id.toolbar_components).click("Providers")
        main.findViewById<LinearLayout>(R.id.library_filter_container).click("Providers")

        waitFor { main.shows("nordic-docs", "Movie 3") }
        assertEquals("", main.intent.getStringExtra("selected_owner_filter"))
        assertFalse("Movie 1" in texts(main.shown()!!.requireView()))

        // Going back shows the providers list. Clicking the first owner then opens its own rows,
        // with Movie 1 and without the other owner's Movie 3.
        main.supportFragmentManager.popBackStackImmediate()
        waitFor { main.shows("providers", "Nordic Docs") }
        val owners = main.shown()!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(listOf("Norvator Films", "Nordic Docs"), texts(owners).take(2))
        owners.click("Norvator Films")
        waitFor { main.shows("norvator-films", "Movie 2") }
        assertTrue("Movie 1" in texts(main.shown()!!.requireView()))
        assertFalse("Movie 3" in texts(main.shown()!!.requireView()))
    }

    @Test
    fun callersWaitingForAnOwnersFetchThatFailsGetNoOwners() {
        // Not logged in: the backend refuses the owners call.
        val owners = runBlocking { withTimeout(10_000) { List(2) { async { ExApplication.ownersRepository.getOwners() } }.awaitAll() } }
        assertEquals(listOf(null, null), owners)
    }

    /**
     * Logs in and builds the fragment through createWithFilters, with the filter as both the
     * selected filter and the only one in the list. The test expects that call to yield a
     * LibraryFilterFragment.
     */
    private fun openFilter(filter: LibraryFilterComponent): LibraryFilterFragment {
        runBlocking { ExApplication.sessionService.loginWithRetry() }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val library = BottomComponent("library", "Library", null, null, LibraryComponent("tvapi", "library", "library", null), emptyList())
        val fragment = TopComponentFragment.createWithFilters(library, emptyList(), filter, listOf(filter), null, null)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment as LibraryFilterFragment
    }

    @Test
    fun filterTabPagesItsQueryInAGridOfTheScreensColumns() {
        val grid = openFilter(LibraryFilterComponent("Movies", null, "type,vod")).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { grid.adapter!!.itemCount > 0 }
        // The test screen's width gives three columns.
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)
        // The query's rows are its assets' dates, labelled as the app formats yyyy-MM-dd.
        val filter = grid.rootView.findViewById<TextView>(R.id.toolbar_filter)
        waitFor { filter.text.isNotEmpty() }
        filter.performClick()
        assertEquals(listOf("Wed. 1 May.", "Tue. 30 Apr."), texts(grid.rootView.findViewById(R.id.library_filter_container)))

        // Pages of 12 load as the grid nears their end: 12, 24, then the last 2.
        waitFor {
            // Each pass scrolls to the last item and lets the looper run for 50 ms, so the next
            // page load can start. The wait ends at 26 items: 12 + 12 + 2.
            grid.scrollToPosition(grid.adapter!!.itemCount - 1)
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            grid.adapter!!.itemCount == 26
        }
        // One request per page, three in all.
        assertEquals(3, server.requests.count { it == "GET library/assets" })
        grid.scrollToPosition(25)
        waitFor { "Cup Final" in texts(grid) }
    }

    @Test
    fun filterTabWithoutResultsShowsTheEmptyView() {
        // "type,none" yields no assets. The empty view shows, the spinner is gone and the adapter
        // has no items.
        val view = openFilter(LibraryFilterComponent("None", null, "type,none")).requireView()
        waitFor { view.findViewById<View>(R.id.empty_view).visibility == View.VISIBLE }
        assertEquals(View.GONE, view.findViewById<View>(R.id.progress_bar).visibility)
        assertEquals(0, view.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
    }
}
