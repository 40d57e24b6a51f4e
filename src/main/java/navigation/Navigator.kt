package navigation

import android.app.Activity
import app.norvator.tv.norvator.model.tvapi.ShortNav
import app.singlecomponent.contract.SingleComponentContract
import app.singlecomponent.contract.SingleComponentContractData

object Navigator {
    /** Opens the nav asset's nested assets as a grid on a screen of its own. */
    fun openShortNav(activity: NavigationActivity, nav: ShortNav, featureLevel: Int) {
        val host = activity as? Activity ?: return
        host.startActivity(SingleComponentContract().createIntent(host, SingleComponentContractData(NavigationHelper.navComponentOf(nav), null)))
    }
}
