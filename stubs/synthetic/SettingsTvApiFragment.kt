/*
 * Stand-in for what the retired Kotlin synthetic-views plugin generated for the layout
 * settings_tv_api_fragment: its views by id, found in the fragment's view.
 */
package kotlinx.android.synthetic.main.settings_tv_api_fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import nl.streamgroup.canaldigital.R

val Fragment.introduction_page: View get() = requireView().findViewById(R.id.introduction_page)

val Fragment.packages_recyclerView: RecyclerView get() = requireView().findViewById(R.id.packages_recyclerView)
