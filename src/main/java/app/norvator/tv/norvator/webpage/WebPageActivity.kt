/*
 * Fills the screen with a WebView and loads the URL that start places under the "url" extra.
 * Without that extra, nothing is loaded.
 */
package app.norvator.tv.norvator.webpage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

/** Shows a web page in a WebView. */
class WebPageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        intent.getStringExtra(EXTRA_URL)?.let { webView.loadUrl(it) }
    }

    companion object {
        private const val EXTRA_URL = "url"

        /**
         * Starts the page from any Context by putting url into the extra that onCreate reads.
         */
        fun start(activity: Context, url: String) {
            activity.startActivity(Intent(activity, WebPageActivity::class.java).putExtra(EXTRA_URL, url))
        }
    }
}
