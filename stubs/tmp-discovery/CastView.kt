/*
 * TEMPORARY stand-in (helper "discovery") for the cast view of the main screen (player/frame), as
 * the discovery tab names it. The lead deletes it at merge.
 */
package app.norvator.tv.norvator.cast

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class CastView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
