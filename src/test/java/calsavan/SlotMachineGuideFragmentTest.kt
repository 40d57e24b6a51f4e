/*
 * Starts the app from SplashActivity, builds TVApiMainActivity from the intent the splash started,
 * selects the guide tab, and reads every TextView in SlotMachineGuideFragment's view tree. The
 * tests check the channels, the programmes on now, and the favourites guide refreshing after a
 * favourite is deleted. openGuide runs before each test and sets main and guide.
 */
package calsavan

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.navigation.ui.NavBarViewModel
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.login.splash.SplashActivity
import app.norvator.tv.norvator.model.tvapi.DeletableType
import app.norvator.tv.norvator.model.tvapi.ShortAsset
import app.norvator.tv.norvator.tvapi.TVApiMainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import nl.streamgroup.canaldigital.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.BackendRule
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class SlotMachineGuideFragmentTest {
    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server
    private lateinit var main: TVApiMainActivity
    private lateinit var guide: SlotMachineGuideFragment

    /** The app's start, then the guide tab from the bottom navigation. */
    @Before
    fun openGuide() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor { shadowOf(splash).peekNextStartedActivity() != null }
        // Building main from the splash's started intent passes that intent's extras on to it.
        main = Robolectric.buildActivity(TVApiMainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        val bottomNavigation = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        waitFor { bottomNavigation.menu.size() > 1 }
        // Waits for more than one menu item, then selects the item whose id is 1.
        bottomNavigation.selectedItemId = 1
        waitFor { (main.supportFragmentManager.findFragmentById(R.id.container) as? SlotMachineGuideFragment)?.view != null }
        guide = main.supportFragmentManager.findFragmentById(R.id.container) as SlotMachineGuideFragment
    }

    /**
     * Depth-first over children in child order, so shown() lists texts in layout order, and
     * take(2) gives the first two texts of the guide.
     */
    private fun texts(view: View = guide.requireView()): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun shown() = texts().map { it.text.toString() }

    @Test
    fun showsTheChannelsWithTheProgrammesOnNow() {
        waitFor { "Norvator Sport" in shown() }
        assertEquals(listOf("Norvator 1", "Norvator 2", "Norvator Sport"), shown().filter { it.startsWith("Norvator") })
        // The selected TextViews are read as the programmes on now, and substring(6) drops the
        // first six characters of each.
        assertEquals(listOf("City Lights", "Garden Hour", "Live Football"), texts().filter { it.isSelected }.map { it.text.substring(6) })
        assertEquals(listOf("All channels", "Today"), shown().take(2))
    }

    @Test
    fun deletingAFavouriteRefreshesTheFavouritesGuide() {
        waitFor { "Norvator Sport" in shown() }
        // Tapping "All channels" switches to the favourites guide. Norvator Sport disappears and
        // "Favourites" becomes the first text.
        texts().first { it.text == "All channels" }.performClick()
        waitFor { "Norvator Sport" !in shown() }
        assertEquals("Favourites", shown()[0])

        // "ch2" is added to the server's favourites before the delete, so the guide's refresh
        // after deleteAssets lists Norvator 2 with a star and not Norvator 1.
        server.state.getAsJsonArray("favourites").add("ch2")
        // The NavBarViewModel is scoped to the activity, so it is the instance the guide observes.
        // The completion callback is empty.
        ViewModelProvider(main, ExApplication.viewModelFactory)[NavBarViewModel::class.java].deleteAssets(listOf(ShortAsset("a1")), DeletableType.FAVORITES) {}
        waitFor { "Norvator 2 ★" in shown() }
        assertFalse("Norvator 1" in shown())
    }
}
