package flavor

/**
 * What a build flavor fixes for the app: its brand, endpoints and environments, contacts and the
 * features it turns on.
 */
interface FlavorConstants {
    val brand: String
    val endpoints: List<String>
    val environments: List<String>
    val playServicesRequired: Boolean
    val playServicesFeaturesEnabled: Boolean
    val gdprEnabled: Boolean
    val showDevSettings: Boolean
    fun supportsDownloads(): Boolean
    fun isSkipOnboardingUI(): Boolean
    fun isIntroductionEnabled(): Boolean
    fun isEnvChooserHidden(): Boolean
    fun isBatchEnabled(): Boolean
    fun getAdsEnabled(): Boolean
    fun getThumbnailUrls(): List<Any>
    fun getAnalyticsIds(): List<Any>
    fun editorContent(): String
    fun headOfficeContent(): String
    fun hspContent(): String
    fun defaultEndpoint(): String
    fun defaultPlatforms(): List<String>
    fun defaultDeviceId(): String
    fun idxPrefix(): String
}
