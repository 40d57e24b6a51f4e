package app.navigation.ui

import app.norvator.tv.norvator.model.login.TvApiLoginResult
import app.norvator.tv.norvator.model.tvapi.Result
import app.norvator.tv.norvator.model.tvapi.provision.SessionProperties
import app.norvator.tv.norvator.model.tvapi.provision.auth.SSOTokenStrategy
import kotlinx.coroutines.flow.MutableSharedFlow

/** The user's session with the backend: login, its token and logout. */
interface SessionService {
    val loginEvent: MutableSharedFlow<Unit>

    fun fetchSessionToken(): String?

    suspend fun loginWithRetry(
        ssoToken: SSOTokenStrategy? = null,
        sessionProperties: SessionProperties? = null,
        sendOldToken: Boolean = false,
        retryCount: Int = 0,
        removeDeviceId: String? = null,
        currentRefresh: Boolean = false,
        minRefreshDelayInSeconds: Int = 0,
        executeExpired: Boolean = false
    ): Result<TvApiLoginResult>

    fun expireToken()

    fun getLogOutEvent(): LogOutEvent

    fun isLoggedIn(): Boolean

    suspend fun logOut(withoutEmit: Boolean = false)

    fun getToken(): String?

    /** Ends the session: its token and, with clearProfile, the stored profile. */
    suspend fun resetSession(clearProfile: Boolean)

    suspend fun login(): Result<TvApiLoginResult>

    /** Starts the app's screens anew (the logout event takes them back to the start). */
    suspend fun restart()

    suspend fun refreshSession(
        ssoToken: SSOTokenStrategy? = null,
        sessionProperties: SessionProperties? = null,
        sendOldToken: Boolean = false,
        invocationCount: Int = 0,
        removeDevice: String? = null,
        ssoRefresh: Boolean = false,
        forcedRefreshDelay: Int = 0,
        handleRetry: Boolean = false
    ): Result<TvApiLoginResult>
}
