package flavor

/**
 * The app's one flavor. Its endpoint is the TV API base URL; the system property
 * "tvapi.endpoint" (set by the start command and the tests) points it at the backend on this
 * machine.
 */
class FlavorConstantsImpl : FlavorConstants {
    override val brand = "norvator"
    override val endpoints: List<String> = listOf(System.getProperty("tvapi.endpoint") ?: "http://127.0.0.1:8089/tvapi/")
    override val environments = listOf("production", "acceptance", "test")
    override val playServicesRequired = false
    override val playServicesFeaturesEnabled = true
    override val gdprEnabled = true
    override val showDevSettings = true
    override fun supportsDownloads() = false
    override fun isSkipOnboardingUI() = true
    override fun isIntroductionEnabled() = false
    override fun isEnvChooserHidden() = false
    override fun isBatchEnabled() = false
    override fun getAdsEnabled() = true
    override fun getThumbnailUrls(): List<Any> = endpoints
    override fun getAnalyticsIds(): List<Any> = environments
    override fun editorContent() = "Norvator TV B.V., editor@norvator.tv"
    override fun headOfficeContent() = "Norvator TV B.V., Stationsplein 1, Hilversum"
    override fun hspContent() = "Norvator Networks, support@norvator.tv"
    override fun defaultEndpoint() = endpoints[0]
    override fun defaultPlatforms() = listOf("android_phone", "android_tablet")
    override fun defaultDeviceId() = "CC1AD845"
    override fun idxPrefix() = "idx-"
}
