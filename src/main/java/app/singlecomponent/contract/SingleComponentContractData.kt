/*
 * The input for SingleComponentContract: the component to open and an optional deletable type.
 */
package app.singlecomponent.contract

import app.norvator.tv.norvator.model.tvapi.DeletableType
import app.norvator.tv.norvator.model.tvapi.components.NavComponent

data class SingleComponentContractData(
    val component: NavComponent,
    val deletableType: DeletableType?,
)
