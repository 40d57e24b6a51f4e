package app.norvator.tv.norvator.model.login

import app.norvator.tv.norvator.model.common.Expirable

/** What a successful login gives: the session token with its expiry (epoch ms) and the user's data. */
data class TvApiLoginResult(
    val token: String,
    val expiresAt: Long,
    val hasConsentBeenGiven: Boolean,
    val demo: Boolean?,
    val userName: String?,
    val communityName: String,
    val brandName: String?,
    val resellerId: String?,
    val userLogin: String?,
    val userGUID: String?,
    val countryCode: String?,
    val lang: String?,
    val ssoToken: String?,
    val refreshToken: String?,
    val params: LoginResultParams?,
    val reload: Boolean?,
    val update: Boolean?,
    /** The languages the backend has texts in. */
    val languages: List<String>? = null
) {
    val expirableToken: Expirable<String> get() = Expirable(token, expiresAt)
}

data class LoginResultParams(
    val userStatus: String?,
    val fingerprintTimeInterval: Int?,
    val fingerprintKey: String?,
    val fingerprintIsAliveUrl: String?,
    val fingerprintKeyGenDate: Long?,
    val userSubscriberId: String?
)
