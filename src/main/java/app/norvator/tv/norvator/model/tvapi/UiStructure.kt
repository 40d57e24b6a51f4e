package app.norvator.tv.norvator.model.tvapi

import app.norvator.tv.norvator.model.tvapi.components.BottomComponent
import app.norvator.tv.norvator.model.tvapi.components.StartComponent

/** The app's navigation: its bottom tabs and the component it starts in. */
data class UiStructure(val bottomComponents: List<BottomComponent>, val startComponent: StartComponent? = null)
