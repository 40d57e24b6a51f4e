/*
 * A shared-element transition that runs an AutoTransition, with its fades and bounds change played
 * together, over a duration taken from resources.
 */
package app.ui.util

import android.content.Context
import androidx.transition.AutoTransition
import androidx.transition.TransitionSet
import nl.streamgroup.canaldigital.R

internal class SharedElementTransition(context: Context) : TransitionSet() {
    init {
        ordering = ORDERING_TOGETHER
        // The duration comes from an integer resource in milliseconds, so it can be changed per
        // configuration without code edits.
        duration = context.resources.getInteger(R.integer.shared_element_transition_duration).toLong()

        addTransition(AutoTransition())
    }
}
