package paging

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page once the list is scrolled (by the user or in code, not by a layout) to
 * within [threshold] items of its end; asks again only after more items came in, or after [reset].
 */
abstract class PagingScrollListener(private val layoutManager: LinearLayoutManager, private val threshold: Int) :
    RecyclerView.OnScrollListener() {

    private var requestedAtCount = -1

    abstract fun onLoadMore()

    fun reset() {
        requestedAtCount = -1
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val count = layoutManager.itemCount
        if ((dx != 0 || dy != 0) && count > requestedAtCount && layoutManager.findLastVisibleItemPosition() >= count - 1 - threshold) {
            requestedAtCount = count
            onLoadMore()
        }
    }
}
