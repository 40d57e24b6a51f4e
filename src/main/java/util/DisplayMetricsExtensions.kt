package util

import android.util.DisplayMetrics

/** A screen at least 600 dp wide. */
val DisplayMetrics.isTablet: Boolean get() = widthPixels / density >= 600
