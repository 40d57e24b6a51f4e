/*
 * Supplies the search tab's view: the shared top-component layout, inflated for whatever container
 * the fragment is given.
 */
package search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.navigation.ui.TopComponentFragment
import app.norvator.tv.norvator.model.tvapi.components.SearchComponent
import nl.streamgroup.canaldigital.R

/** The search tab: its toolbar. */
class SearchFragment : TopComponentFragment<SearchComponent>() {
    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_top_component, container, false)
}
