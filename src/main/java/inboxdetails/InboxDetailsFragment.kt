package inboxdetails

import app.navigation.ui.PageHost
import base.BaseFragment

/** The full-screen page "Message": its toolbar with the title. */
class InboxDetailsFragment : BaseFragment(), PageHost {
    override val title by lazy { getTranslations().translate("sg.ui.inbox.details") { "Message" } }
}
