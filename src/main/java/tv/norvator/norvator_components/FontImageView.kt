package tv.norvator.norvator_components

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An icon of the icon font: [iconCode] is the glyph's hex code, e.g. "e944". */
class FontImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    var iconCode: String? = null
        private set

    fun setFontIcon(code: String, secondaryColor: Int? = null) {
        iconCode = code
        contentDescription = code
        secondaryColor?.let { setBackgroundColor(it) }
    }
}
