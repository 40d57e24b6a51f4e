package navassets

import app.navigation.ui.PageHost
import base.BaseFragment

/** The full-screen page "Assets": its toolbar with the title. */
class NavAssetsContentFragment : BaseFragment(), PageHost {
    override val title by lazy { getTranslations().translate("sg.ui.nav.assets") { "Assets" } }
}
