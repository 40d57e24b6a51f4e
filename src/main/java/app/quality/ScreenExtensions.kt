package app.quality

import android.app.Activity
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData

/** Options of a screen opened from this activity. */
fun Activity.getLaunchOptions(): ActivityOptionsCompat = ActivityOptionsCompat.makeBasic()

/** Lets the content draw behind transparent system bars. */
fun Activity.hideSystemBars() {
    WindowCompat.setDecorFitsSystemWindows(window, false)
}

/** Undoes [hideSystemBars]. */
fun Activity.restoreSystemBars() {
    WindowCompat.setDecorFitsSystemWindows(window, true)
    WindowInsetsControllerCompat(window, window.decorView).show(WindowInsetsCompat.Type.systemBars())
}

/** Observes the live data for as long as the fragment's view lives. */
fun <T> Fragment.observe(liveData: LiveData<T>, onChanged: (T) -> Unit) {
    liveData.observe(viewLifecycleOwner) { onChanged(it) }
}
