package devices

import app.navigation.ui.PageHost
import base.BaseFragment

/** The full-screen page "Logged in devices": its toolbar with the title. */
class LoggedDevicesFragment : BaseFragment(), PageHost {
    override val title by lazy { getTranslations().translate("sg.ui.settings.devices") { "Logged in devices" } }
}
