/*
 * Turns the app's spacing dimension resources into whole pixels for the current display;
 * horizontal and vertical spacing both read the same resource.
 */
package dimens

import android.content.Context
import nl.streamgroup.canaldigital.R

fun horizontalSpacing(context: Context): Int = context.resources.getDimensionPixelSize(R.dimen.item_spacing)

fun verticalSpacing(context: Context): Int = context.resources.getDimensionPixelSize(R.dimen.item_spacing)

fun contentPadding(context: Context): Int = context.resources.getDimensionPixelSize(R.dimen.default_padding)
