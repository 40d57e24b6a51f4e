/*
 * Extension helpers that size and style the text rows of the filter overlay. Each returns the same
 * TextView, so the calls can be chained.
 */
package app.navigation.ui

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import nl.streamgroup.canaldigital.R

fun TextView.applyFilterLayout(textHeight: Int) = apply {
	// LinearLayout params match the LinearLayout container the rows are added to. The width fills
	// the parent and the height is the given pixel value.
	layoutParams = LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.MATCH_PARENT,
		textHeight
	)
	val padding = context.resources.getDimension(R.dimen.space).toInt()
	setPadding(padding, padding, padding, padding)
	gravity = Gravity.CENTER
}

fun TextView.applyHighlightedStyle() = apply {
	setTypeface(Typeface.DEFAULT_BOLD)
	// COMPLEX_UNIT_PX is needed because getDimension already returns pixels, so treating the value
	// as sp would scale it a second time.
	setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.text_size_filter_highlighted))
	setTextColor(ContextCompat.getColor(context, R.color.titleColor))
}

/**
 * The typeface is reset here, so a view styled as highlighted before is no longer bold.
 */
fun TextView.applyNormalStyle() = apply {
	setTypeface(Typeface.DEFAULT)
	setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.text_size_filter_normal))
	setTextColor(ContextCompat.getColor(context, R.color.secondaryText))
}
