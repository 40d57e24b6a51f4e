package packagelist

import app.navigation.ui.PageHost
import base.BaseFragment

/** The full-screen page "Packages": its toolbar with the title. */
class PackageListFragment : BaseFragment(), PageHost {
    override val title by lazy { getTranslations().translate("sg.ui.settings.packages") { "Packages" } }
}
