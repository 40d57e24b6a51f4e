package app.assets.common

import app.navigation.ui.TopComponentFragment

/** The state a list of assets is shown in: its mode and whether series are grouped. */
interface AssetListState {
    var mode: TopComponentFragment.Mode?
    var isSeriesGrouped: Boolean
}
