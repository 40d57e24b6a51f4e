package app.ui.util

import android.content.Context
import app.norvator.tv.norvator.webpage.WebPageActivity

/** Opens the web page in the app's web page screen. */
fun Context.openWebPage(title: String, url: String) = WebPageActivity.start(this, url)
