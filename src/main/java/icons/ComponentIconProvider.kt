package icons

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import tv.norvator.norvator_components.FontImageView

/** Loads the icons that the UI structure names for its components. */
class ComponentIconProvider(private val iconBaseUrl: String) {
    fun attachIcon(view: ImageView, icon: String? = null) {
        if (icon.isNullOrBlank()) return
        Glide.with(view).load(url(icon)).into(view)
    }

    /** A font icon's view (the cast button) shows the loaded icon as its background. */
    fun attachIcon(view: FontImageView, icon: String?) {
        if (icon.isNullOrBlank()) return
        Glide.with(view).load(url(icon)).into(object : CustomViewTarget<FontImageView, Drawable>(view) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) = view.setBackground(resource)
            override fun onLoadFailed(errorDrawable: Drawable?) = Unit
            override fun onResourceCleared(placeholder: Drawable?) = Unit
        })
    }

    private fun url(icon: String) = if (icon.startsWith("http")) icon else iconBaseUrl + icon
}
