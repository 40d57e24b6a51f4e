/*
 * Shows a brief "+10" or "-10" on the side of the seek and hides it after 600 ms.
 */
package app.norvator.tv.norvator.player.ui.controls

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible

/** Shows "+10" or "-10" for a moment when the user seeks by ten seconds. */
class TenSecSeekView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val label = TextView(context).also {
        it.isVisible = false
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
    private val hide = Runnable { label.isVisible = false }

    fun showSeekForward() = show("+10", Gravity.END)

    fun showSeekBackward() = show("-10", Gravity.START)

    /**
     * Gravity moves the label to the end or the start, centred vertically. Each call cancels the
     * pending hide before posting a new one, so repeated seeks keep the label up until 600 ms
     * after the last one.
     */
    private fun show(text: String, side: Int) {
        label.text = text
        (label.layoutParams as LayoutParams).gravity = side or Gravity.CENTER_VERTICAL
        label.isVisible = true
        removeCallbacks(hide)
        postDelayed(hide, SHOW_MILLIS)
    }

    companion object {
        private const val SHOW_MILLIS = 600L
    }
}
