/*
 * Reads the app's spacing dimensions from resources as whole pixels for the current density.
 */
package utils

import android.content.Context
import nl.streamgroup.canaldigital.R

fun Context.defaultPadding(): Int = resources.getDimensionPixelSize(R.dimen.default_padding)

fun Context.itemSpacing(): Int = resources.getDimensionPixelSize(R.dimen.item_spacing)

fun Context.smallItemSpacing(): Int = resources.getDimensionPixelSize(R.dimen.small_item_spacing)
