package provision

import app.api.NorvatorApi

/** Whether the user must be asked for provisioning consent, and the answer, kept at the backend. */
class ProvisionRepository(private val api: NorvatorApi, private val sessionProvisionProvider: SessionProvisionProvider) {
    suspend fun shouldAskConsent(): Boolean = sessionProvisionProvider.awaitProvision()?.consentRequired == true

    suspend fun setProvisioningEnabled(enabled: Boolean) {
        runCatching { api.setProvisioningEnabled(mapOf("enabled" to enabled)) }
    }
}
