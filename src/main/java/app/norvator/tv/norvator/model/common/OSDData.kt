/*
 * Holds everything one on-screen message needs as immutable fields, most optional with defaults,
 * so a caller sets only what applies: error code and level, offered actions, query and asset
 * context, a fragment to redirect to, products that solve the error and an upsell offer. Unless
 * set otherwise, the error code is shown and closeActivity is true.
 */
package app.norvator.tv.norvator.model.common

import androidx.fragment.app.Fragment
import app.norvator.tv.norvator.model.tvapi.AssetImage
import app.norvator.tv.norvator.model.tvapi.message_queue.query.ErrorLevel
import app.norvator.tv.norvator.model.tvapi.message_queue.query.MSQAssetParams
import app.norvator.tv.norvator.model.tvapi.message_queue.query.MessageQueryContext

/** A message shown over the player: its label and title keys and what the dialog offers. */
data class OSDData(
    val label: String,
    val title: String? = null,
    val withErrorCodeDisplay: Boolean = true,
    val errorCode: String? = null,
    val errorLevel: ErrorLevel? = null,
    val actions: List<String> = emptyList(),
    val description: String? = null,
    val queryContext: MessageQueryContext? = null,
    val internalMsg: String? = null,
    val assetParams: MSQAssetParams? = null,
    val category: String? = null,
    val labelParams: List<String>? = null,
    val closeActivity: Boolean = true,
    val fragmentButtonLabel: String? = null,
    val fragmentToRedirect: Fragment? = null,
    val solutionProducts: List<String>? = null,
    val upsellParams: UpsellParams? = null,
) {
    /**
     * True only for a non-null list with at least one entry; null and empty both give false.
     */
    val solutionProductsNotEmpty: Boolean get() = !solutionProducts.isNullOrEmpty()

    /** An offer to buy what the error asks for. */
    data class UpsellParams(val url: String?, val isButtonRequired: Boolean, val images: List<AssetImage>?)
}
