/* TEMPORARY stand-in (helper "frame") for the first-commit screen another helper brings in; the lead deletes it at merge. */
package app.assets.grid

import app.navigation.ui.TopComponentFragment
import app.norvator.tv.norvator.model.tvapi.components.AssetsComponent

class TvApiAssetsFragment : TopComponentFragment<AssetsComponent>()
