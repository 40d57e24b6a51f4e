package devices

import com.google.android.gms.cast.framework.CastContext

/** The cast devices: the name of the one connected. */
class CastDevicesRepository(private val castContext: CastContext?) {
    val deviceName: String
        get() = castContext?.sessionManager?.currentCastSession?.castDevice?.friendlyName ?: ""
}
