package app.norvator.tv.norvator.model.tvapi.provision.auth

/** One function of the provision and the endpoint that serves it. */
data class AuthenticationEntry(val function: AuthenticationFunction? = null, val endpoint: String? = null)
