package app.norvator.tv.norvator.cast

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The place of the cast button in a screen's toolbar. */
class CastView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
