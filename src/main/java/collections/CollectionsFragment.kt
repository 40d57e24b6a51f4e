package collections

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.navigation.ui.TopComponentFragment
import app.norvator.tv.norvator.model.tvapi.components.UiNavigation
import nl.streamgroup.canaldigital.R

/** The tab of a collection or of the recordings: its toolbar (with the edit action when its assets can be deleted). */
class CollectionsFragment : TopComponentFragment<UiNavigation>() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_top_component, container, false)
}
