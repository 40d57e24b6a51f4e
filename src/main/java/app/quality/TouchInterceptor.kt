package app.quality

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/** Lets a vertical list's nested horizontal rows keep their horizontal drags. */
class TouchInterceptor : RecyclerView.SimpleOnItemTouchListener() {
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (e.action == MotionEvent.ACTION_DOWN && rv.scrollState == RecyclerView.SCROLL_STATE_SETTLING) rv.stopScroll()
        return false
    }
}
