package app.norvator.tv.norvator.model.payment

import app.norvator.tv.norvator.model.tvapi.provision.auth.SSOTokenStrategy

/**
 * The backend's answer to a receipt: the label to show, a status code, and for an accepted receipt
 * the sign-in token of the session that holds the purchase.
 */
data class PurchaseResponse(val label: String? = null, val statusCode: String? = null, val ssoToken: String? = null)

val PurchaseResponse.ssoTokenStrategy: SSOTokenStrategy?
    get() = ssoToken?.let { SSOTokenStrategy(it) }
