package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of a list's items: [horizontalSpacing] and [verticalSpacing] between grid cells,
 * [topPadding] above the first line, [margin] at the start and end of every item of a plain list.
 */
class GridItemDecoration(
    private val horizontalSpacing: Int = 0,
    private val verticalSpacing: Int = 0,
    private val topPadding: Int = 0,
    private val margin: Int = 0,
    private val recyclerView: RecyclerView
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val spans = (recyclerView.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        outRect.left = margin + if (position % spans != 0) horizontalSpacing / 2 else 0
        outRect.right = margin + if (position % spans != spans - 1) horizontalSpacing / 2 else 0
        outRect.top = if (position in 0 until spans) topPadding else verticalSpacing
    }
}
