package membersonlaunch

import app.navigation.ui.PageHost
import base.BaseFragment

/** The full-screen page "Members on launch": its toolbar with the title. */
class MembersOnLaunchFragment : BaseFragment(), PageHost {
    override val title by lazy { getTranslations().translate("sg.ui.settings.members_on_launch") { "Members on launch" } }
}
