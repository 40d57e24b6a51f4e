package provision

import app.api.NorvatorApi
import app.norvator.tv.norvator.model.tvapi.provision.ProvisionResponse

/** Whether the user must be asked for provisioning consent, and the answer, kept at the backend. */
class ProvisionRepository(private val api: NorvatorApi, private val sessionProvisionProvider: SessionProvisionProvider) {
    suspend fun fetchProvision(): ProvisionResponse? = sessionProvisionProvider.awaitProvision()

    suspend fun shouldAskConsent(): Boolean = sessionProvisionProvider.awaitProvision()?.consentRequired == true

    suspend fun setProvisioningEnabled(enabled: Boolean) {
        runCatching { api.setProvisioningEnabled(mapOf("enabled" to enabled)) }
    }
}
