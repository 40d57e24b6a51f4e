package app.norvator.tv.norvator.model.login

/** What the push and inbox service knows the app by. */
data class ZenvotoCredentials(val applicationCode: String, val merchantId: Int)
