package mobiledata

import app.navigation.ui.PageHost
import base.BaseFragment

/** The full-screen page "Mobile data": its toolbar with the title. */
class MobileDataFragment : BaseFragment(), PageHost {
    override val title by lazy { getTranslations().translate("sg.ui.settings.mobile_data") { "Mobile data" } }
}
