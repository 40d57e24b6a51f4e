/*
 * Keeps the last provision fetched. awaitProvision fetches again and falls back to the kept value
 * when the call fails or returns null.
 */
package provision

import app.api.NorvatorApi
import app.norvator.tv.norvator.model.tvapi.provision.ProvisionResponse

/** The device's provision, fetched from the backend and kept. */
class SessionProvisionProvider(private val api: NorvatorApi) {
    /**
     * Volatile, so getProvision sees a value written on another thread.
     */
    @Volatile
    private var provision: ProvisionResponse? = null

    fun getProvision(): ProvisionResponse? = provision

    suspend fun awaitProvision(): ProvisionResponse? =
        runCatching { api.provision() }.getOrNull()?.also { provision = it } ?: provision
}
