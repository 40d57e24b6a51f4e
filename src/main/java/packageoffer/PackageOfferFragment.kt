package packageoffer

import app.navigation.ui.PageHost
import base.BaseFragment

/** The full-screen page "Offer": its toolbar with the title. */
class PackageOfferFragment : BaseFragment(), PageHost {
    override val title by lazy { getTranslations().translate("sg.ui.settings.package_offer") { "Offer" } }
}
