/*
 * Inflates the shared top-component layout for the downloads tab, typed by DownloadComponent for
 * TopComponentFragment.
 */
package app.downloads.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.navigation.ui.TopComponentFragment
import app.norvator.tv.norvator.model.tvapi.components.DownloadComponent
import nl.streamgroup.canaldigital.R

/** The downloads tab: its toolbar with the edit action. */
class DownloadFragment : TopComponentFragment<DownloadComponent>() {
    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_top_component, container, false)
}
