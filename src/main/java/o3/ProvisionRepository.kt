package o3

import app.navigation.ui.CoroutineRunner
import app.norvator.tv.norvator.model.tvapi.data
import app.norvator.tv.norvator.model.tvapi.provision.Provision

/** The device's provision from the backend. */
class ProvisionRepository(private val api: ProvisionApi) {

    suspend fun fetchProvision(): Provision? = CoroutineRunner.run { api.provision() }.data
}
