package navigation

import app.norvator.tv.norvator.tvapi.TopComponentToolbar

/** A fragment that holds the top component toolbar its children use. */
interface ToolbarFragment {
    val topComponentToolbar: TopComponentToolbar?
}
