package app.core

import nl.streamgroup.canaldigital.R

/** The ids of the views the code looks up by these names. */
object ViewIds {
    const val bottom_navigation = R.id.bottom_navigation
    const val progressBar = R.id.progressBar
    const val top_component_toolbar = R.id.top_component_toolbar
    const val appbar_layout_top = R.id.appbar_layout_top
    const val filterCloseButton = R.id.filterCloseButton
}
