/*
 * Inflates settings_item_view into itself and exposes its title, subtitle and switch. The subtitle
 * hides itself when it is null or empty. The switch starts out hidden in this code and becomes
 * visible on the first call that sets its state or listener, and nothing here hides it again.
 */
package app.norvator.tv.norvator.tvapi.settings.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import nl.streamgroup.canaldigital.R

/** A settings row: its title, an optional subtitle and, once it is given a state, a switch. */
class SettingsItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * Must come before the findViewById properties below, which are initialised after this block
     * in declaration order and would find nothing otherwise.
     */
    init {
        View.inflate(context, R.layout.settings_item_view, this)
    }

    private val titleView: TextView = findViewById(R.id.settings_item_title)
    private val subtitleView: TextView = findViewById(R.id.settings_item_subtitle)
    private val switchView: SwitchCompat = findViewById(R.id.settings_item_switch)

    var title: CharSequence?
        get() = titleView.text
        set(value) { titleView.text = value }

    fun setSubtitle(subtitle: CharSequence?) {
        subtitleView.text = subtitle
        subtitleView.isVisible = !subtitle.isNullOrEmpty()
    }

    fun setSwitchState(checked: Boolean) {
        switchView.isVisible = true
        switchView.isChecked = checked
    }

    /**
     * Giving a listener also shows the switch, even when no state has been set yet.
     */
    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener) {
        switchView.isVisible = true
        switchView.setOnCheckedChangeListener(listener)
    }
}
