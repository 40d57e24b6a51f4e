/*
 * Builds one settings row in code from its layout attributes: a translated title that takes the
 * spare width, then a badge, a value text and, when settingsToggle is set, a switch. The row's id
 * comes from its android:tag. SettingsListView reads entryId, isAction and toggle to route taps
 * and switch changes.
 */
package app.settings.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import app.norvator.tv.norvator.ExApplication
import nl.streamgroup.canaldigital.R

/**
 * One settings entry: its translated title (attribute settingsTitleKey), a value text, a badge and,
 * with settingsToggle, a switch. Its id is its tag.
 */
class SettingsEntryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * The View constructor has already set the tag before this runs, so the layout must give a
     * string tag or the cast throws.
     */
    val entryId: String = tag as String
    val isAction: Boolean
    private val titleView = TextView(context)
    private val valueView = TextView(context)
    private val badgeView = TextView(context).apply { isVisible = false }
    val toggle: SwitchCompat?

    init {
        val values = context.obtainStyledAttributes(attrs, R.styleable.SettingsEntryView)
        titleView.text = ExApplication.translator.translate(values.getString(R.styleable.SettingsEntryView_settingsTitleKey))
        isAction = values.getBoolean(R.styleable.SettingsEntryView_settingsAction, false)
        // Stays null without settingsToggle, so callers reach the switch only through a null
        // check.
        toggle = if (values.getBoolean(R.styleable.SettingsEntryView_settingsToggle, false)) SwitchCompat(context) else null
        values.recycle()
        gravity = Gravity.CENTER_VERTICAL
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(badgeView)
        addView(valueView)
        toggle?.let(::addView)
    }

    /**
     * Puts the text in as given, without translation, replacing the title taken from
     * settingsTitleKey.
     */
    fun setTitle(title: String) {
        titleView.text = title
    }

    var text: CharSequence?
        get() = valueView.text
        set(value) { valueView.text = value }

    /**
     * A count of 0 or below hides the badge; 3 shows "3".
     */
    fun setBadgeCount(count: Int) {
        badgeView.text = count.toString()
        badgeView.isVisible = count > 0
    }
}
