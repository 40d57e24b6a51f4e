package app.norvator.tv.norvator.model.tvapi.provision

/** The session part of the device's provision: its brand and provision data. */
data class SessionProperties(val brand: String?, val provisionData: String?)

/** The device's provision: its session, whether it must ask for consent, and provisioning. */
data class ProvisionResponse(val session: SessionProperties?, val consentRequired: Boolean, val provisioningEnabled: Boolean?)
