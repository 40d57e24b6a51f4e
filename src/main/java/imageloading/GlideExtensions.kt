package imageloading

import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import nl.streamgroup.canaldigital.R

object GlideExtensions {
    /** A request for an image of the backend, with the app's placeholder. */
    fun loadNorvatorImage(url: String?, requestManager: RequestManager): RequestBuilder<Drawable> =
        requestManager.load(url).placeholder(R.drawable.asset_placeholder)
}
