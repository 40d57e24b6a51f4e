package app.norvator.tv.norvator.model.tvapi.provision

import app.norvator.tv.norvator.model.tvapi.provision.auth.AuthenticationEntry

/** The session part of the device's provision: its brand and provision data. */
data class SessionProperties(val brand: String?, val provisionData: String?)

/**
 * The device's provision: its session, whether it must ask for consent, provisioning, and the
 * sign-in and purchase functions with their endpoints.
 */
data class ProvisionResponse(
    val session: SessionProperties?,
    val consentRequired: Boolean,
    val provisioningEnabled: Boolean?,
    val authentication: List<AuthenticationEntry>? = null
)
