package util

import android.content.Context
import nl.streamgroup.canaldigital.R

/** A tablet: a screen at least 600dp wide at its narrowest. */
fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

/** The space between a screen's edge and its content, in pixels. */
fun Context.getScreenSpacing(): Int = resources.getDimensionPixelSize(R.dimen.screen_spacing)

/** The space between lines of content on tablets, in pixels. */
fun Context.getTabletSpacing(): Int = resources.getDimensionPixelSize(R.dimen.tablet_spacing)
