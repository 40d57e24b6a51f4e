package units

import android.content.res.Resources

/** These pixels in dp on this device. */
val Int.inDp: Int get() = (this / Resources.getSystem().displayMetrics.density).toInt()
