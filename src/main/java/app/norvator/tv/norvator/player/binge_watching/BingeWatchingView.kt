package app.norvator.tv.norvator.player.binge_watching

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The place of the "next episode" offer near the end of an episode. */
class BingeWatchingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
