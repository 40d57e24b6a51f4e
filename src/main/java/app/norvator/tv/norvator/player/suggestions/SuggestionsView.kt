package app.norvator.tv.norvator.player.suggestions

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The place of the suggestions shown when playback ends. */
class SuggestionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
