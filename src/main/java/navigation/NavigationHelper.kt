package navigation

import app.norvator.tv.norvator.model.tvapi.ShortNav
import app.norvator.tv.norvator.model.tvapi.components.AssetsComponent
import app.norvator.tv.norvator.model.tvapi.components.NavComponent

object NavigationHelper {
    /** Opens the nav asset the way [Navigator] does; [navigationContext] names where it was opened from. */
    fun openNavAsset(host: NavigationHost, navAsset: ShortNav, navigationContext: String?) {
        (host as? NavigationActivity)?.let { Navigator.openShortNav(it, navAsset, 0) }
    }

    fun navComponentOf(nav: ShortNav) =
        NavComponent(nav.id, nav.title.orEmpty(), nav.title, "", AssetsComponent(asset = nav, label = nav.title))
}
