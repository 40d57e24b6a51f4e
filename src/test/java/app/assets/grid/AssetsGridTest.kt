/*
 * Robolectric tests of TvApiAssetsFragment and AssetListAdapter against BackendRule's server. They
 * cover paging of the grid, a recordings grid in delete mode with check, check-all, confirm and
 * cancel, and the view holder chosen for a ranking layout. Every test first logs in through the
 * session service, then hosts the fragment in a bare FragmentActivity. Results are checked on both
 * the adapter's list and the server's recorded requests and state.
 */
package app.assets.grid

import android.content.DialogInterface
import android.os.Bundle
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.library.LibraryFilterState
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.model.tvapi.AdapterImageType
import app.norvator.tv.norvator.model.tvapi.AdapterType
import app.norvator.tv.norvator.model.tvapi.DeletableType
import app.norvator.tv.norvator.model.tvapi.RenderType
import app.norvator.tv.norvator.model.tvapi.ShortVod
import app.norvator.tv.norvator.model.tvapi.components.AssetsComponent
import app.norvator.tv.norvator.model.tvapi.components.NavComponent
import app.norvator.tv.norvator.tvapi.library.collection.RankingAssetViewHolder
import discovery.ImageSizeCalculator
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
import org.robolectric.shadows.ShadowDialog
import testing.BackendRule
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class AssetsGridTest {
    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server

    @Before
    fun start() {
        runBlocking { ExApplication.sessionService.loginWithRetry() }
    }

    /**
     * Builds the fragment with the argument keys it reads. The query serves as the component's id,
     * title and asset query. commitNow makes the view exist before the recycler view is looked up.
     */
    private fun openGrid(query: String, deletable: DeletableType? = null): RecyclerView {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = TvApiAssetsFragment().apply {
            arguments = Bundle().apply {
                putParcelable("current_navigation_component", NavComponent(query, query, null, "", AssetsComponent(query = query)))
                // The deletable type is added only when one is given, so the movies grid opens
                // without delete mode.
                deletable?.let { putString("key_deletable_type", it.name) }
            }
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment.requireView().findViewById(R.id.recycler_view)
    }

    /**
     * Ids come from the adapter's submitted list, not from the bound views, so they include rows
     * that are scrolled off screen.
     */
    private fun RecyclerView.assetIds() = (adapter as AssetListAdapter).currentList.map { it.asset.id }

    /**
     * The recordings the backend still holds, read from its JSON state.
     */
    private fun recordingsAtBackend() = server.state.getAsJsonArray("recordings").map { it.asString }

    @Test
    fun showsTheFirstPageThenTheNextAfterScrollingToTheEnd() {
        val grid = openGrid("movies")
        // The first page holds 20 assets.
        waitFor { grid.assetIds().size == 20 }
        assertEquals((1..20).map { "vod-$it" }, grid.assetIds())

        grid.scrollBy(0, 10 * grid.height)
        // Scrolling well past the end loads the next page. The expected 26 are vod-1 to vod-25
        // plus sport-1. Exactly two asset requests mean the first page was not fetched again.
        waitFor { grid.assetIds().size == 26 }
        assertEquals((1..25).map { "vod-$it" } + "sport-1", grid.assetIds())
        assertEquals(2, server.requests.count { it == "GET assets" })
    }

    private fun confirmDialog(fragment: TvApiAssetsFragment): AlertDialog {
        // The previous dialog is remembered so that one left from an earlier call is not taken for
        // the new confirmation.
        val previous = ShadowDialog.getLatestDialog()
        fragment.onDeleteClicked()
        waitFor { ShadowDialog.getLatestDialog().let { it != previous && it.isShowing } }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun deletesTheCheckedRecordingsAfterConfirmingAndKeepsThemOnCancel() {
        val grid = openGrid("recordings", DeletableType.RECORDINGS)
        // A childCount of 4 waits for the rows to be laid out, because the test reaches them
        // through getChildAt.
        waitFor { grid.assetIds().size == 4 && grid.childCount == 4 }
        val fragment = FragmentManager.findFragment<TvApiAssetsFragment>(grid)

        // A long press enters selection mode and shows the checkboxes. The two clicks that follow
        // check r1 and r2.
        grid.getChildAt(0).performLongClick()
        waitFor { grid.getChildAt(0).findViewById<CheckBox>(R.id.asset_checkbox).isShown }
        grid.getChildAt(0).performClick()
        grid.getChildAt(1).performClick()

        confirmDialog(fragment).cancel()
        // After a cancel, no DELETE for r1 may be the last request, and the backend still holds
        // all four recordings.
        waitFor { server.requests.last() != "DELETE recordings/r1" }
        assertEquals(listOf("r1", "r2", "r3", "r4"), recordingsAtBackend())

        confirmDialog(fragment).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming removes r1 and r2 from both the grid and the backend, and both DELETE
        // requests appear.
        waitFor { grid.assetIds() == listOf("r3", "r4") }
        assertEquals(listOf("r3", "r4"), recordingsAtBackend())
        assertTrue(server.requests.containsAll(listOf("DELETE recordings/r1", "DELETE recordings/r2")))
    }

    @Test
    fun checkAllChecksEveryRecordingForTheDeleteAndATapMoreChecksNone() {
        val grid = openGrid("recordings", DeletableType.RECORDINGS)
        waitFor { grid.assetIds().size == 4 && grid.childCount == 4 }
        val fragment = FragmentManager.findFragment<TvApiAssetsFragment>(grid)
        grid.getChildAt(0).performLongClick()
        waitFor { grid.getChildAt(0).findViewById<CheckBox>(R.id.asset_checkbox).isShown }
        val checkAll = fragment.requireView().findViewById<android.view.View>(R.id.toolbar_check_all)
        val delete = fragment.requireView().findViewById<android.view.View>(R.id.toolbar_delete)
        // Counts checked boxes on the bound rows. With four rows all on screen, this covers every
        // recording.
        fun checked() = (0 until grid.childCount).count { grid.getChildAt(it).findViewById<CheckBox>(R.id.asset_checkbox).isChecked }

        // Check-all toggles: the first tap checks all four and enables delete, the second unchecks
        // them and disables it.
        checkAll.performClick()
        waitFor { checked() == 4 }
        assertTrue(delete.isEnabled)

        checkAll.performClick()
        waitFor { checked() == 0 }
        assertFalse(delete.isEnabled)

        // A third tap checks all four again, so the confirmed delete empties the grid and the
        // backend.
        checkAll.performClick()
        confirmDialog(fragment).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { grid.assetIds().isEmpty() }
        assertEquals(emptyList<String>(), recordingsAtBackend())
    }

    @Test
    fun aRankingSizeCalculatorGivesItsRankingLayoutARankingHolder() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A portrait calculator with RenderType.Ranking. The adapter is expected to pick a view
        // type for which onCreateViewHolder builds a RankingAssetViewHolder.
        val sizes = ImageSizeCalculator(AdapterImageType.PORTRAIT, activity, RenderType.Ranking)
        val adapter = AssetListAdapter(AdapterType.ROW, sizes, seriesVodSubtitleProvider = LibraryFilterState())
        adapter.submitAssets(listOf(ShortVod("vod-1", "Movie 1")))
        val parent = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        assertTrue(adapter.onCreateViewHolder(parent, adapter.getItemViewType(0)) is RankingAssetViewHolder)
    }
}
