/*
 * Stand-in for what the retired Kotlin synthetic-views plugin generated for the layout
 * fragment_tvapi_assets: its views by id, found in the fragment's view.
 */
package kotlinx.android.synthetic.main.fragment_tvapi_assets

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.norvator.tv.norvator.tvapi.TopComponentToolbar
import nl.streamgroup.canaldigital.R

val Fragment.recycler_view: RecyclerView get() = requireView().findViewById(R.id.recycler_view)

val Fragment.error_text: TextView get() = requireView().findViewById(R.id.error_text)

val Fragment.assets_toolbar: TopComponentToolbar? get() = view?.findViewById(R.id.assets_toolbar)
