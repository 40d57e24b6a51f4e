package castsupport

import android.content.Context
import com.google.android.gms.cast.framework.CastContext

/** The cast devices around, through the Cast framework; without Play services there are none. */
class CastDevicesRepository(private val context: Context) {
    var castContext: CastContext? = null
        private set

    fun initialize() {
        castContext = runCatching { CastContext.getSharedInstance(context) }.getOrNull()
    }
}
