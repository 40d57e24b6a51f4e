/* TEMPORARY stand-in (helper "frame") for AvodBannerView, which the discovery helper brings in; the lead deletes it at merge. */
package app.norvator.tv.norvator.avod

import android.content.Context
import android.widget.FrameLayout

class AvodBannerView(context: Context) : FrameLayout(context)
