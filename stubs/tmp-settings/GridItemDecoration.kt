/* TEMPORARY stand-in (helper "settings") for decoration.GridItemDecoration, which the "discovery" helper brings in; the lead deletes it at merge. */
package decoration

import androidx.recyclerview.widget.RecyclerView

class GridItemDecoration(
    horizontalSpacing: Int = 0,
    verticalSpacing: Int = 0,
    topPadding: Int = 0,
    margin: Int = 0,
    recyclerView: RecyclerView
) : RecyclerView.ItemDecoration()
