package config

import app.navigation.ui.PageHost
import base.BaseFragment

/** The full-screen page "Parental control": its toolbar with the title. */
class ParentalControlFragment : BaseFragment(), PageHost {
    override val title by lazy { getTranslations().translate("sg.ui.settings.parental_control") { "Parental control" } }
}
