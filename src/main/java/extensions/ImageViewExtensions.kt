package extensions

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads the image at the address into the view; a null address clears it. */
fun ImageView.loadImage(url: String?) {
    Glide.with(this).load(url).into(this)
}
