package app.norvator.tv.norvator.model.tvapi

import app.norvator.tv.norvator.model.tvapi.provision.auth.SSOTokenStrategy

/** An error the backend answers with, in its own terms. */
data class NorvatorError(
    val message: String,
    val label: String? = null,
    val code: String? = null,
    /** Seconds to wait before the call is tried again. */
    val backoff: Long? = null,
    val logOut: Boolean = false,
    val ssoToken: String? = null,
    val strategy: String? = null,
    val solution: ErrorSolution? = null
)

data class ErrorSolution(val deviceList: List<DeviceEntry>? = null)

/** The sign-in strategy the error asks to use instead, if any. */
fun NorvatorError.getSsoTokenStrategy(): SSOTokenStrategy? =
    strategy?.let { SSOTokenStrategy(it) }
