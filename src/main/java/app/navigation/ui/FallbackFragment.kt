package app.navigation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.norvator.tv.norvator.model.tvapi.components.UiNavigation
import nl.streamgroup.canaldigital.R

/** The screen of a component type the app has no screen for: its toolbar only. */
class FallbackFragment : TopComponentFragment<UiNavigation>() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_top_component, container, false)
}
