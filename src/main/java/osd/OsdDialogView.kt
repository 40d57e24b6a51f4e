package osd

import android.content.Context
import android.widget.Button
import android.widget.LinearLayout

/** The body of an on-screen message: one button per choice, and a timer that ends it. */
class OsdDialogView(context: Context) : LinearLayout(context) {
    private var onTimeout: () -> Unit = {}
    private val timeoutAction = Runnable { onTimeout() }

    init {
        orientation = VERTICAL
    }

    fun setOnTimeout(action: () -> Unit) {
        onTimeout = action
    }

    /** Runs the timeout action after the given seconds. */
    fun setTimeout(seconds: Int) {
        removeCallbacks(timeoutAction)
        postDelayed(timeoutAction, seconds * 1000L)
    }

    fun addChoice(label: String, onClick: () -> Unit) {
        addView(Button(context).apply {
            text = label
            setOnClickListener { onClick() }
        })
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(timeoutAction)
        super.onDetachedFromWindow()
    }
}
