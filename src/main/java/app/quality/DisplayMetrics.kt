/*
 * Width in dp is pixels divided by density, so 1200px at density 2 gives 600, which is not a
 * tablet.
 */
package app.quality

import android.util.DisplayMetrics

internal fun DisplayMetrics.widthDP(): Float = widthPixels / density

internal fun DisplayMetrics.isTablet(): Boolean = widthDP() > 600
