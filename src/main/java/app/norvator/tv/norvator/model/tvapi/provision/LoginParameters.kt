package app.norvator.tv.norvator.model.tvapi.provision

/** What the device sends to log in. */
data class LoginParameters(
    val deviceType: String,
    val deviceModel: String,
    val deviceSerial: String,
    val deviceId: String,
    val os: String,
    val app: String,
    val deviceFriendlyName: String,
    val sapiToken: String?,
    val ssoToken: String?,
    val m7ssoToken: String?,
    val removeDevice: String?,
    val oldAtoken: String?,
    val brand: String?,
    val type: String?,
    val os_ver: String?,
    val mode: String,
    val dna: String?,
    val level: Int,
    val language: String,
    val currentRefresh: Boolean
)
