package app.norvator.tv.norvator.model.login

/** The token a paired device signs in with. */
data class SSOToken(val ssoToken: String)
