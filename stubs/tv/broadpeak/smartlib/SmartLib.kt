/*
 * Stand-in for the ad SDK's entry point (tv.broadpeak.smartlib), which can't be had: only the
 * members the app calls. It makes streaming sessions (see StreamingSession).
 */
package tv.broadpeak.smartlib

import android.app.Application
import tv.broadpeak.smartlib.session.streaming.StreamingSession

class SmartLib private constructor() {
    var isInitialized = false
        private set
    private var uuid: String? = null
    private val options = mutableMapOf<Int, Int>()

    fun init(application: Application, analyticsAddress: String?, nanoCDNHost: String, broadpeakDomainNames: String?) {
        isInitialized = true
    }

    fun setUUID(uuid: String?) {
        this.uuid = uuid
    }

    fun setOption(key: Int, value: Int) {
        options[key] = value
    }

    fun createStreamingSession(): StreamingSession = StreamingSession(uuid)

    companion object {
        private val instance = SmartLib()

        @JvmStatic
        fun getInstance(): SmartLib = instance
    }
}
