/*
 * TEMPORARY stand-in (helper "discovery") for the frame helper's TopComponentToolbar, with only the
 * members the discovery tab and the assets grid call. The lead deletes it at merge.
 */
package app.norvator.tv.norvator.tvapi

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class TopComponentToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    fun setTitle(title: String?) = Unit
    fun onContentLoaded() = Unit
    fun onNoContent() = Unit
    fun setLeftIcon(icon: String, onClick: () -> Unit) = Unit
}
