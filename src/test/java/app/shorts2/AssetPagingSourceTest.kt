/*
 * Calls AssetPagingSource.load directly with page size 3 and counts calls to its invalidation
 * callback. Keys are page numbers. A refresh with no key gives the first page with prevKey null
 * and nextKey 1. Page 1 returns a single item, fewer than 3, so it gets prevKey 0 and nextKey
 * null. Only the refresh calls the callback, and without a logged-in session the load returns an
 * Error.
 */
package app.shorts2

import androidx.paging.PagingSource
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.model.tvapi.ShortAsset
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.BackendRule

@RunWith(RobolectricTestRunner::class)
class AssetPagingSourceTest {
    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server
    private var invalidations = 0

    /**
     * Arguments: the app's transaction, the query, a fresh MutableSharedFlow for each source, the
     * counting callback and a page size of 3.
     */
    private fun source(query: String = "shorts") =
        AssetPagingSource(ExApplication.transaction, query, MutableSharedFlow(), { invalidations++ }, 3)

    private fun PagingSource<Int, ShortAsset>.page(key: Int?) = runBlocking {
        // A null key becomes a Refresh, any other key an Append, both with load size 3 and no
        // placeholders.
        load(if (key == null) PagingSource.LoadParams.Refresh(null, 3, false) else PagingSource.LoadParams.Append(key, 3, false))
    }

    @Test
    fun pagesByNumberUntilAShortPageAndAFreshStartInvalidates() {
        // Logs in first. The other test skips this and gets an Error.
        runBlocking { ExApplication.sessionService.loginWithRetry() }
        val source = source()
        val first = source.page(null) as PagingSource.LoadResult.Page
        assertEquals(listOf("short-1", "short-2", "short-3"), first.data.map { it.id })
        assertEquals(null to 1, first.prevKey to first.nextKey)
        assertEquals(1, invalidations)

        val last = source.page(1) as PagingSource.LoadResult.Page
        assertEquals(listOf("Night market"), last.data.map { it.title })
        assertEquals(0 to null, last.prevKey to last.nextKey)
        assertEquals(1, invalidations)

        // An unknown query gives an empty page with no next key.
        val unknown = source("nothing").page(null) as PagingSource.LoadResult.Page
        assertTrue(unknown.data.isEmpty())
        assertNull(unknown.nextKey)
    }

    @Test
    fun withoutASessionTheLoadIsAnError() {
        assertTrue(source().page(null) is PagingSource.LoadResult.Error)
    }
}
