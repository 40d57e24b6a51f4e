package quality

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/** Keeps touches from reaching a list's items while it is still scrolling from a fling. */
class TouchBlocker : RecyclerView.SimpleOnItemTouchListener() {
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean =
        e.action == MotionEvent.ACTION_DOWN && rv.scrollState == RecyclerView.SCROLL_STATE_SETTLING
}
