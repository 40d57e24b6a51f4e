package app.downloads.ui

import app.navigation.ui.PageHost
import base.BaseFragment

/** The full-screen page "Download quality": its toolbar with the title. */
class DownloadQualityFragment : BaseFragment(), PageHost {
    override val title by lazy { getTranslations().translate("sg.ui.settings.download_quality") { "Download quality" } }
}
