/* TEMPORARY stand-in (helper "frame") for the first-commit screen another helper brings in; the lead deletes it at merge. */
package discovery

import app.navigation.ui.TopComponentFragment
import app.norvator.tv.norvator.model.tvapi.components.DiscoveryComponent

class DiscoveryFragment : TopComponentFragment<DiscoveryComponent>()
