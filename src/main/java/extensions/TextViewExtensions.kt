package extensions

import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible

/** Shows the text, or hides the view when there is none. */
fun TextView.setTextOrHide(value: CharSequence?) {
    text = value
    isVisible = !value.isNullOrEmpty()
}

/** Shows the button with the text, or hides it when there is none. */
fun Button.setButtonTextOrHide(value: CharSequence?) = setTextOrHide(value)
