/* Stand-in for the ad SDK's logger (tv.broadpeak.smartlib): only the members the app calls. */
package tv.broadpeak.smartlib.engine.manager

class LoggerManager private constructor() {
    var logLevel = 0
        private set

    fun setLogLevel(level: Int) {
        logLevel = level
    }

    companion object {
        private val instance = LoggerManager()

        @JvmStatic
        fun getInstance(): LoggerManager = instance
    }
}
