package tv.norvator.norvator_components

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** An icon drawn from the icon font: the glyph of its [iconCode] (a hex code point) in a colour. */
class FontImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    var iconCode: String? = null
        private set

    fun setIcon(code: String, color: Int) {
        iconCode = code
        text = String(Character.toChars(code.toInt(16)))
        setTextColor(color)
    }
}
