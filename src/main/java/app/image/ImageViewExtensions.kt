package app.image

import android.widget.ImageView
import com.bumptech.glide.Glide
import nl.streamgroup.canaldigital.R

/** Loads the image, showing the placeholder until it is there. */
fun ImageView.setImageUrlWithPlaceholderRes(url: String?, placeholderRes: Int = R.drawable.asset_placeholder) {
    Glide.with(this).load(url).placeholder(placeholderRes).into(this)
}
