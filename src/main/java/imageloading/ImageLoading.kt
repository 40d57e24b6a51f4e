package imageloading

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder

/** Loads the image into the view; without an address the view is removed. */
fun ImageView.load(url: String?) {
    isVisible = url != null
    if (url != null) Glide.with(this).load(url).into(this)
}

/** Loads the image at [fraction] of the view's height, down to [bottom]'s top when it is laid out. */
fun RequestBuilder<Drawable>.cropToView(fraction: Float, bottom: View?): RequestBuilder<Drawable> {
    val height = bottom?.top?.takeIf { it > 0 } ?: return this
    return override(bottom.width.coerceAtLeast(1), (height * fraction).toInt().coerceAtLeast(1))
}
