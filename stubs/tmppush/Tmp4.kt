// TEMPORARY, never commit
package app.navigation.ui
import app.norvator.tv.norvator.model.tvapi.Result
import app.norvator.tv.norvator.model.tvapi.provision.auth.SSOTokenStrategy
interface SessionService {
    fun expireToken()
    suspend fun refreshSession(ssoToken: SSOTokenStrategy? = null): Result<Any>
}
