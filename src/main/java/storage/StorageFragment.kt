package storage

import app.navigation.ui.PageHost
import base.BaseFragment

/** The full-screen page "Storage": its toolbar with the title. */
class StorageFragment : BaseFragment(), PageHost {
    override val title by lazy { getTranslations().translate("sg.ui.settings.storage") { "Storage" } }
}
