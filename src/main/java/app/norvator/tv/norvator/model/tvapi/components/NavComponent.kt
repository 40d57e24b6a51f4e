package app.norvator.tv.norvator.model.tvapi.components

import app.norvator.tv.norvator.model.tvapi.ComponentLocation

/** A component opened on its own, outside the UI structure (e.g. a row's "see all"). */
class NavComponent(id: String, title: String, label: String?, icon: String?, mainComponent: UiNavigation) :
    NavigationComponent(id, title, label, icon, mainComponent, emptyList(), ComponentLocation.MIDDLE)
