package castsupport

import android.content.Context
import com.google.android.gms.cast.framework.CastContext

/** The cast devices around, through the Cast framework; without Play services there are none. */
class CastDevicesRepository(private val context: Context) {
    var castContext: CastContext? = null
        private set

    /** The name of the cast device connected, or "" without one. */
    val deviceName: String
        get() = castContext?.sessionManager?.currentCastSession?.castDevice?.friendlyName ?: ""

    fun initialize() {
        castContext = runCatching { CastContext.getSharedInstance(context) }.getOrNull()
    }
}
