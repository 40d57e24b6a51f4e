/*
 * Robolectric tests for the discovery page. Most tests put a DiscoveryFragment on a bare
 * FragmentActivity, and the navigation tests open the full main screen instead. Each test runs
 * against the server that BackendRule starts, and a login in @Before runs after that server is up.
 * waitFor lets the main looper run until the expected texts are bound, and the assertions then
 * check row order, view types, the title row, the empty state and the started intents. Tree walks
 * flatten views into strings or views in layout order, which lets the tests match on labels
 * instead of on positions.
 */
package discovery

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.model.tvapi.components.AssetsComponent
import app.norvator.tv.norvator.model.tvapi.components.BottomComponent
import app.norvator.tv.norvator.model.tvapi.components.DiscoveryComponent
import app.norvator.tv.norvator.model.tvapi.components.NavComponent
import app.norvator.tv.norvator.model.tvapi.components.NavigationComponent
import app.norvator.tv.norvator.tvapi.tv.TVApiSingleComponentActivity
import app.singlecomponent.contract.SingleComponentContract
import app.singlecomponent.contract.SingleComponentContractData
import com.google.gson.JsonObject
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.BackendRule
import testing.startMainScreen
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class DiscoveryTest {
    @get:Rule
    val backend = BackendRule()
    /**
     * A getter, so the rule's lateinit server is read only while a test runs, after before() has
     * set it. A plain initialiser would run when the class is constructed, before the rule starts
     * the server.
     */
    private val server get() = backend.server

    @Before
    fun start() {
        // runBlocking holds the test until the login call returns, so the session exists before
        // any page requests it.
        runBlocking { ExApplication.sessionService.loginWithRetry() }
    }

    /**
     * Wraps the page name in a BottomComponent whose DiscoveryComponent carries that name. It
     * passes the component under the argument key the fragment reads. commitNow attaches the
     * fragment at once, so requireView works on the returned fragment. The activity is returned as
     * well, for checks on the intents it starts.
     */
    private fun openPage(name: String): Pair<FragmentActivity, DiscoveryFragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val component = BottomComponent(name, name, null, null, DiscoveryComponent("tvapi", name), emptyList())
        val fragment = DiscoveryFragment().apply {
            arguments = Bundle().apply { putParcelable("current_navigation_component", component) }
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to fragment
    }

    /**
     * Depth-first in child order, so the list follows layout order. A TextView, or any subclass of
     * it, gives its own text and is not descended into. Any other non-group view gives nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    @Config(qualifiers = "h640dp")
    fun showsThePagesRowsInOrderWithTheirAssets() {
        val (_, fragment) = openPage("home")
        val rows = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Waits until the first and the last filled rows have bound their assets and no "Nothing
        // yet" label is on screen.
        waitFor { texts(rows).containsAll(listOf("Movie 1", "Recording 1")) && "Nothing yet" !in texts(rows) }

        val shown = texts(rows)
        // The filter keeps the placeholder title among the known labels. The exact list therefore
        // proves both the order of the rows and that the empty row's title is absent.
        assertEquals(listOf("Movies", "Dramas", "Explore", "Recordings"), shown.filter { it in setOf("Movies", "Dramas", "Explore", "Recordings", "Nothing yet") })
        assertTrue(shown.containsAll(listOf("Movie 2", "Kids", "Sport")))
        // The server records each call as "METHOD path", so this shows the page was fetched by its
        // name.
        assertTrue(server.requests.contains("GET discovery/home"))
        // The empty last row goes once it is shown.
        rows.scrollToPosition(4)
        // The adapter held five items before this scroll. Showing the fifth, empty row removes it,
        // which leaves four.
        waitFor { rows.adapter!!.itemCount == 4 }
        // Each row's holder follows its style; no plain row is taken for the extended header.
        assertEquals(listOf(0, 1, 0, 0), (0 until rows.adapter!!.itemCount).map { rows.adapter!!.getItemViewType(it) })
    }

    @Test
    fun aPageWithAValidTitleRowShowsItAsTheExtendedFirstRow() {
        val (_, fragment) = openPage("featured")
        val rows = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { "Movie 1" in texts(rows) }

        // On this page the first child is a DiscoveryTitleView. Its view type, 5, differs from
        // types 0 and 1, which the home page gives to its plain rows.
        assertTrue(rows.getChildAt(0) is DiscoveryTitleView)
        assertEquals(5, rows.adapter!!.getItemViewType(0))
        assertTrue(texts(rows).containsAll(listOf("Featured", "The best of the week", "Dramas")))
    }

    @Test
    fun aRemovedPagesTitleRowNoLongerFollowsTheWindowsScrolls() {
        val (activity, fragment) = openPage("featured")
        val rows = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { "Movie 1" in texts(rows) }
        // The title view is looked up before the removal, because requireView throws once the
        // fragment has no view.
        val toolbarTitle = fragment.requireView().findViewById<View>(R.id.toolbar_details_title)
        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()

        // Hidden as the title row on screen leaves it; then the window scrolls.
        toolbarTitle.isVisible = false
        // dispatchOnScrollChanged is not public, so it is reached by reflection with access checks
        // off and invoked on the decor view's observer. The assertion then shows that nothing left
        // over from the removed fragment turns the title visible again.
        ViewTreeObserver::class.java.getDeclaredMethod("dispatchOnScrollChanged").apply { isAccessible = true }
            .invoke(activity.window.decorView.viewTreeObserver)
        assertFalse(toolbarTitle.isVisible)
    }

    @Test
    fun aPageWithoutRowsShowsNoContent() {
        // The translation for the no-content key is set before the page opens, so the label shows
        // this text.
        ExApplication.translator.update(com.google.gson.JsonObject().apply { addProperty("sg.ui.error.no_content", "Nothing to show") })
        val (_, fragment) = openPage("empty")
        val noContent = fragment.requireView().findViewById<TextView>(R.id.no_content)
        waitFor { noContent.visibility == View.VISIBLE }
        assertEquals("Nothing to show", noContent.text.toString())
    }

    /**
     * Takes the first view in pre-order whose text matches exactly. It then climbs through the
     * parents to the nearest view with a click listener, since the label itself may not handle
     * clicks.
     */
    private fun clickOn(root: View, text: String) {
        var view: View = (root.allViews().first { it is TextView && it.text.toString() == text })
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }

    /**
     * A lazy pre-order sequence, so a first() call stops at the first match without walking the
     * rest of the tree.
     */
    private fun View.allViews(): Sequence<View> =
        sequenceOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { g.getChildAt(it).allViews() } } ?: emptySequence())

    private fun assertOpensNav(activity: Activity, title: String) {
        // generateSequence drains the queue of started intents and ends at the first null, so
        // first() takes the oldest intent and throws if none was started. The intent must target
        // TVApiSingleComponentActivity and carry an AssetsComponent whose asset has the given
        // title.
        val intent = generateSequence { shadowOf(activity).nextStartedActivity }.first()
        assertEquals(TVApiSingleComponentActivity::class.java.name, intent.component!!.className)
        assertEquals(title, (intent.getParcelableExtra<NavigationComponent>("key_component_extra")!!.mainComponent as AssetsComponent).asset!!.title)
    }

    @Test
    fun aNavAssetOpensItsAssetsOnTheSingleComponentScreenFromTheTabAndFromTheGrid() {
        val main = startMainScreen()
        waitFor { "Kids" in texts(main.window.decorView) }
        clickOn(main.window.decorView, "Kids")
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        assertOpensNav(main, "Kids")

        // Builds the grid from the intent that SingleComponentContract makes for a NavComponent
        // querying "navs". The second click then comes from inside the grid rather than from the
        // tab.
        val grid = Robolectric.buildActivity(TVApiSingleComponentActivity::class.java,
            SingleComponentContract().createIntent(main, SingleComponentContractData(NavComponent("navs", "Explore", null, "", AssetsComponent(query = "navs")), null))).setup().get()
        waitFor { "Sport" in texts(grid.window.decorView) }
        clickOn(grid.window.decorView, "Sport")
        waitFor { shadowOf(grid).peekNextStartedActivity() != null }
        assertOpensNav(grid, "Sport")
    }

    @Test
    fun seeAllOnARowThatNamesANavAssetOpensThatAsset() {
        // server.state is the mutable JSON the server answers from. The first home row gains a
        // "more" naming the nav-kids asset, and this happens before the main screen starts, so the
        // first fetch already carries it.
        val movies = server.state.getAsJsonObject("discovery").getAsJsonObject("home").getAsJsonArray("rows")[0].asJsonObject
        movies.add("more", JsonObject().apply { addProperty("assetId", "nav-kids") })
        val main = startMainScreen()
        waitFor { "Movie 1" in texts(main.window.decorView) }
        // findViewById returns the first see-all view in the tree, which is the Movies row's.
        main.findViewById<TextView>(R.id.section_see_all).performClick()
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        assertOpensNav(main, "Kids")
    }

    @Test
    fun seeAllOpensTheGridForTheRowsQuery() {
        val (activity, fragment) = openPage("home")
        val rows = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { "Movie 1" in texts(rows) }

        rows.getChildAt(0).findViewById<TextView>(R.id.section_see_all).performClick()
        // Without a "more" entry, See all goes through startActivityForResult. The result is a
        // component titled after the row, with the row's query.
        val intent = shadowOf(activity).nextStartedActivityForResult.intent
        val opened = intent.getParcelableExtra<NavigationComponent>("key_component_extra")!!
        assertEquals("Movies", opened.title)
        assertEquals("movies", (opened.mainComponent as AssetsComponent).query)
    }
}
