package icons

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads the icons that the UI structure names for its components. */
class ComponentIconProvider(private val iconBaseUrl: String) {
    fun attachIcon(view: ImageView, icon: String? = null) {
        if (icon.isNullOrBlank()) return
        Glide.with(view).load(if (icon.startsWith("http")) icon else iconBaseUrl + icon).into(view)
    }
}
