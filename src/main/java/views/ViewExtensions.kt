package views

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** Hands the view's window insets to [listener] each time they are applied. */
fun View.setInsetsListener(listener: (View, WindowInsetsCompat) -> Unit) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        listener(view, insets)
        insets
    }
}

/** Moves the view up by [y] pixels. */
fun View.shiftUpBy(y: Int) {
    translationY = -y.toFloat()
}
