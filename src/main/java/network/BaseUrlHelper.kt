package network

/** The TV API's base URL: the one the user chose (developer menu), else the flavor's. */
class BaseUrlHelper(private val storedBaseUrl: () -> String?, private val defaultBaseUrl: String, private val storeBaseUrl: (String) -> Unit = {}) {
    fun getBaseUrl(): String = storedBaseUrl()?.takeIf { it.isNotBlank() } ?: defaultBaseUrl

    fun updateBaseUrl(url: String) = storeBaseUrl(url)
}
