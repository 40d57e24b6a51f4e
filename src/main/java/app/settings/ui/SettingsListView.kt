/*
 * Stacks settings rows vertically and wires their taps and switches to listeners, wrapping each
 * tapped row's id in a SettingsActionEntry or a SettingsEntry.
 */
package app.settings.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The settings entries ([SettingsEntryView]s, each tagged with its id in the layout), one under another. */
class SettingsListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    /**
     * Recomputed on each access and limited to direct children, so rows nested deeper, or added
     * after a listener is set, get no listener.
     */
    private val entries get() = (0 until childCount).mapNotNull { getChildAt(it) as? SettingsEntryView }

    /**
     * Searches the whole subtree by tag; the id must exist, since this returns a non-null type.
     */
    fun getEntry(id: String): SettingsEntryView = findViewWithTag(id)

    fun setOnClickListener(listener: SettingsClickListener) = entries.forEach { entry ->
        entry.setOnClickListener {
            if (entry.isAction) listener.onEntryActionClicked(SettingsActionEntry(entry.entryId))
            else listener.onEntryClicked(SettingsEntry(entry.entryId))
        }
    }

    fun setOnToggleListener(listener: SettingsToggledListener) = entries.forEach { entry ->
        entry.toggle?.setOnCheckedChangeListener { _, isChecked -> listener.onToggled(entry.entryId, isChecked) }
    }
}
