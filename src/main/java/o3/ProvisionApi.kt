package o3

import app.norvator.tv.norvator.model.tvapi.provision.Provision
import retrofit2.http.GET

interface ProvisionApi {
    @GET("provision")
    suspend fun provision(): Provision
}
