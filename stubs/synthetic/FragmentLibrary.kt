/*
 * Stand-in for what the retired Kotlin synthetic-views plugin generated for the layout
 * fragment_library: its views by id, found in the fragment's view.
 */
package kotlinx.android.synthetic.main.fragment_library

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import nl.streamgroup.canaldigital.R

val Fragment.recycler_view: RecyclerView get() = requireView().findViewById(R.id.recycler_view)
