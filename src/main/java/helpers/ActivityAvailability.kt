package helpers

import android.app.Activity
import android.content.Context

/** True when there is no activity or it is finishing or destroyed, so no dialog can show on it. */
fun Activity?.isUnavailable(): Boolean = this == null || isFinishing || isDestroyed

/** A context can host a dialog only when it is an activity that is available. */
fun Context.isContextUnavailable(): Boolean = (this as? Activity).isUnavailable()
