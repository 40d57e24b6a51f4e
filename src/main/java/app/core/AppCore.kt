package app.core

/** The push SDK's (Batch) installation; this build has no Batch SDK, so it has no installation id. */
class AppCore private constructor() {
    fun getInstallationId(): String? = null

    companion object {
        private val instance = AppCore()

        fun getInstance(): AppCore = instance
    }
}
