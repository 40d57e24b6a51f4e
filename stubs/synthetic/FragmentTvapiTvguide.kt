/*
 * Stand-in for what the retired Kotlin synthetic-views plugin generated for the layout
 * fragment_tvapi_tvguide: its views by id, found in the fragment's view.
 */
package kotlinx.android.synthetic.main.fragment_tvapi_tvguide

import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import nl.streamgroup.canaldigital.R

val Fragment.coordinator_layout: CoordinatorLayout get() = requireView().findViewById(R.id.coordinator_layout)
val Fragment.content: FrameLayout get() = requireView().findViewById(R.id.content)
