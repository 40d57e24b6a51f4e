package app.norvator.tv.norvator.model.tvapi.provision.auth

/** A sign-in token and the kind of login it is for; it answers only for its own kind. */
data class SSOTokenStrategy(val token: String, val type: TokenStrategyType = TokenStrategyType.SSO) {
    fun getToken(type: TokenStrategyType): String? = token.takeIf { type == this.type }
}

enum class TokenStrategyType { SSO, REFRESH, M7SSO }
