/* TEMPORARY stand-in (helper "frame") for the first-commit screen another helper brings in; the lead deletes it at merge. */
package app.devoptions

import app.navigation.ui.PageHost
import base.BaseFragment

class DeveloperInformationFragment : BaseFragment(), PageHost
