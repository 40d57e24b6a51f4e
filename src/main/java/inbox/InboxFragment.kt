package inbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.navigation.ui.TopComponentFragment
import app.norvator.tv.norvator.model.tvapi.components.InboxComponent
import nl.streamgroup.canaldigital.R

/** The inbox tab: its toolbar. */
class InboxFragment : TopComponentFragment<InboxComponent>() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_top_component, container, false)
}
