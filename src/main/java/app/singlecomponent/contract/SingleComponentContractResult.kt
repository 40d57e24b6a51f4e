/*
 * The result of SingleComponentContract: a deletable type, if any, and whether a refresh is
 * needed.
 */
package app.singlecomponent.contract

import app.norvator.tv.norvator.model.tvapi.DeletableType

data class SingleComponentContractResult(
    val deletableType: DeletableType?,
    val isRefreshRequired: Boolean,
)
