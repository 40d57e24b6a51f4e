/*
 * Robolectric tests of TopComponentFragment's factories and of BaseScreenFragment as created from
 * TVApiSingleComponentActivity. They check the screen each component type gets, the fallback for
 * unknown types, how filter arguments are packed, resetting filters when the current component is
 * picked again, opening a nested component only once across a recreation, and how pageId and
 * extraParams are derived from the intent extras.
 */
package app.navigation.ui

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.model.tvapi.ComponentLocation
import app.norvator.tv.norvator.model.tvapi.ComponentType
import app.norvator.tv.norvator.model.tvapi.components.BottomComponent
import app.norvator.tv.norvator.model.tvapi.components.FilterComponent
import app.norvator.tv.norvator.model.tvapi.components.FullscreenComponent
import app.norvator.tv.norvator.model.tvapi.components.LibraryComponent
import app.norvator.tv.norvator.model.tvapi.components.LibraryFilterComponent
import app.norvator.tv.norvator.model.tvapi.components.NavComponent
import app.norvator.tv.norvator.model.tvapi.components.NpvrComponent
import app.norvator.tv.norvator.model.tvapi.components.TopComponent
import app.norvator.tv.norvator.tvapi.library.collection.LibraryFilterFragment
import app.norvator.tv.norvator.tvapi.tv.TVApiSingleComponentActivity
import app.settings.ui.TvApiSettingsFragment
import collections.CollectionsFragment
import kotlinx.coroutines.runBlocking
import livetv.LiveTvFragment
import nl.streamgroup.canaldigital.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import storage.StorageFragment
import testing.BackendRule

@RunWith(RobolectricTestRunner::class)
class TopComponentFragmentTest {
    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server

    @Test
    fun factoryGivesEachTypeItsScreenAndUnlistedTypesTheFallback() {
        // NPVR and COLLECTIONS share CollectionsFragment. CAST and PARENTAL_GUIDANCE are expected
        // to get FallbackFragment.
        assertTrue(TopComponentFragment.createTopFragment(ComponentType.LIVETV) is LiveTvFragment)
        assertTrue(TopComponentFragment.createTopFragment(ComponentType.NPVR) is CollectionsFragment)
        assertTrue(TopComponentFragment.createTopFragment(ComponentType.COLLECTIONS) is CollectionsFragment)
        assertTrue(TopComponentFragment.createTopFragment(ComponentType.MORE) is TvApiSettingsFragment)
        assertTrue(TopComponentFragment.createTopFragment(ComponentType.CAST) is FallbackFragment)
        assertTrue(TopComponentFragment.createTopFragment(ComponentType.PARENTAL_GUIDANCE) is FallbackFragment)
    }

    @Test
    fun fullscreenIdMustNameASingleComponentTypeExactlyElseTheFallbackShows() {
        val arguments = Bundle()
        // "STORAGE" names a type exactly and gets StorageFragment with the very Bundle passed in.
        // Lower-case "storage" gets the fallback.
        val page = TopComponentFragment.createFullscreen(FullscreenComponent("STORAGE"), arguments)
        assertTrue(page is StorageFragment)
        assertSame(arguments, page.arguments)
        assertTrue(TopComponentFragment.createFullscreen(FullscreenComponent("storage"), null) is FallbackFragment)
    }

    @Test
    fun secondFilterPairIsKeptOnlyWhenBothArePresent() {
        val library = BottomComponent("library", "Library", null, null, LibraryComponent("tvapi", "library", "library", null), emptyList())
        val all = LibraryFilterComponent("All", null, "all")
        val day = LibraryFilterComponent("Monday", null, "day=1")
        // A second filter without a list of second filters is dropped, and only the first filter
        // is stored.
        val withoutList = TopComponentFragment.createWithFilters(library, emptyList(), all, listOf(all), day, null)
        assertTrue(withoutList is LibraryFilterFragment)
        assertFalse(withoutList.requireArguments().containsKey("current_second_filter_component"))
        assertEquals(all, withoutList.requireArguments().getParcelable<FilterComponent>("current_filter_component"))

        // With both present, the second filter and its list are both put into the arguments.
        val both = TopComponentFragment.createWithFilters(library, emptyList(), all, listOf(all), day, listOf(all, day)).requireArguments()
        assertEquals(day, both.getParcelable<FilterComponent>("current_second_filter_component"))
        assertEquals(listOf(all, day), both.getParcelableArrayList<FilterComponent>("second_filter_components"))
    }

    @Test
    fun rePickingTheCurrentComponentResetsItToItsFirstFilterAlone() {
        runBlocking { ExApplication.sessionService.loginWithRetry() }
        val library = LibraryComponent("tvapi", "library", "providers", null)
        val providers = TopComponent("providers", "Providers", null, null, library, emptyList(), ComponentLocation.TOP)
        val recordings = TopComponent("recordings", "Recordings", null, null, library, emptyList(), ComponentLocation.TOP)
        val monday = LibraryFilterComponent("Monday", null, "day=1")
        val tuesday = LibraryFilterComponent("Tuesday", null, "day=2")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The screen starts on the second of its filters, Tuesday.
        val screen = TopComponentFragment.createWithFilters(providers, listOf(recordings, providers), tuesday, listOf(monday, tuesday), null, null)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()

        // Tapping the title opens the component chooser. Picking "Providers", the component
        // already shown, is expected to reset the filters.
        screen.requireView().findViewById<TextView>(R.id.toolbar_title).performClick()
        val choices = activity.findViewById<LinearLayout>(R.id.library_filter_container)
        (0 until choices.childCount).map { choices.getChildAt(it) as TextView }.first { it.text == "Providers" }.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // After the looper runs, the fragment in the content frame is the reset one: Monday, the
        // first filter, with no second filter.
        val reset = activity.supportFragmentManager.findFragmentById(android.R.id.content)!!.requireArguments()
        assertEquals(monday, reset.getParcelable<FilterComponent>("current_filter_component"))
        assertFalse(reset.containsKey("current_second_filter_component"))
    }

    @Test
    fun aComponentIdOpensItsNestedComponentOnceAcrossARecreation() {
        // The intent names "series", a child of the bottom component, as its component_id.
        val npvr = NpvrComponent("recordings", "Recordings", "tvapi", null)
        val series = TopComponent("series", "Series", null, null, npvr, emptyList(), ComponentLocation.TOP)
        val intent = Intent(RuntimeEnvironment.getApplication(), TVApiSingleComponentActivity::class.java)
            .putExtra("key_component_extra", BottomComponent("recordings", "Recordings", null, null, npvr, listOf(series)) as Parcelable)
            .putExtra("component_id", "series")
        val screen = Robolectric.buildActivity(TVApiSingleComponentActivity::class.java, intent).setup()
        // One back-stack entry after creation and still one after recreate, so the nested
        // component is not pushed a second time.
        assertEquals(1, screen.get().supportFragmentManager.backStackEntryCount)
        screen.recreate()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(1, screen.get().supportFragmentManager.backStackEntryCount)
    }

    private fun openScreen(vararg extras: Pair<String, String?>): BaseScreenFragment {
        val recordings = NavComponent("recordings", "Recordings", null, null, NpvrComponent("recordings", "Recordings", "tvapi", null))
        val intent = Intent(RuntimeEnvironment.getApplication(), TVApiSingleComponentActivity::class.java)
            .putExtra("key_component_extra", recordings as Parcelable)
        // Extras are put as strings, so a null value is still set under its key.
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        val activity = Robolectric.buildActivity(TVApiSingleComponentActivity::class.java, intent).setup().get()
        return activity.supportFragmentManager.findFragmentById(R.id.container) as BaseScreenFragment
    }

    @Test
    fun pageIdIsTheCurrentPageIdElseTheComponentsAndExtraParamsJoinThePageIdArgumentWithIt() {
        val plain = openScreen()
        // With no page extras, pageId falls back to the component id. The extra parameter joins a
        // null page_id argument and pageId as "null, recordings".
        assertEquals("recordings", plain.pageId)
        assertEquals(mapOf("page_id" to "null, recordings"), plain.extraParams)

        // current_page_id wins as pageId, and page_id is joined in front of it: "home, row-7".
        val paged = openScreen("page_id" to "home", "current_page_id" to "row-7")
        assertEquals("row-7", paged.pageId)
        assertEquals(mapOf("page_id" to "home, row-7"), paged.extraParams)

        // A current_page_id extra that is null falls back to the component id.
        assertEquals("recordings", openScreen("current_page_id" to null).pageId)
    }
}
