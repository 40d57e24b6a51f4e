/*
 * Carries one row, or the title row, together with the view model, lifecycle owner, listener and
 * callbacks into a holder's bind.
 */
package discovery

import androidx.lifecycle.LifecycleOwner

import app.norvator.tv.norvator.model.tvapi.DiscoveryRow
import app.norvator.tv.norvator.model.tvapi.ShortNav

data class GenericDiscoveryRowData<out T>(
    val data: T,
    val discoveryViewModel: DiscoveryViewModel,
    val fragmentViewLifecycleOwner: LifecycleOwner,
    val itemClickListener: DiscoveryRowAdapter.ItemClickListener,
    val removeRowCallback: (DiscoveryRow) -> Unit,
    val onNavAssetCallback: (ShortNav) -> Unit,
)
