/*
 * Hosts the slot-machine TV guide: it inflates a layout, builds a SlotMachineGuideView into its
 * content container and wires it to two activity-shared view models. LiveData from GuideViewModel
 * drives the view's rendering, selection and refresh. Broadcast flows for reminders, favorites and
 * recordings are forwarded back to the view model. The view reference lives only from
 * onViewCreated to onDestroyView; position is saved on pause and the filter reapplied on resume.
 */
package calsavan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.doOnLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope

import app.norvator.tv.norvator.ExApplication

import app.norvator.tv.norvator.model.tvapi.components.GuideComponent
import app.norvator.tv.norvator.tvguide.slotMachineGuide.SlotMachineGuideView

import app.navigation.ui.TopComponentFragment

import extensions.adjustContentPadding

import filter.FilterViewModel
import guide.GuideViewModel

import kotlinx.android.synthetic.main.fragment_tvapi_tvguide.*
import kotlinx.coroutines.launch

import nl.streamgroup.canaldigital.R

class SlotMachineGuideFragment : TopComponentFragment<GuideComponent>() {

    private var slotMachineGuideView: SlotMachineGuideView? = null
    /**
     * Scoped to the activity, so other fragments of the same activity get the same instance and
     * its state outlives this fragment's view.
     */
    private val viewModel: GuideViewModel by viewModels({ requireActivity() }) { ExApplication.viewModelFactory }
    private val filterViewModel: FilterViewModel by viewModels({ requireActivity() }) { ExApplication.viewModelFactory }

    /**
     * Reports false whenever no guide view exists, for example after onDestroyView.
     */
    override val isTrackingEnabled get() = slotMachineGuideView?.isTrackingEnabled() ?: false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_tvapi_tvguide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSlotMachineView()
        observeEvents()

        // doOnLayout waits until the toolbar has been measured, so its height is real rather than
        // zero when used as top padding.
        toolbar?.doOnLayout { onLayoutReady() }
    }

    private fun setupSlotMachineView() {
        viewModel.setPageId(pageId)

        slotMachineGuideView = SlotMachineGuideView(
            requireContext(),
            viewModel,
            translator,
            flavorConstants,
            filterViewModel
        ).apply {
            attach(
                coordinator_layout,
                content
            )
            scrollTimeStampModel = viewModel.scrollTimeStampModel()
        }

        viewModel.viewState().observe(viewLifecycleOwner) { slotMachineGuideView?.render(it) }
        viewModel.selectedPosition()
            .observe(viewLifecycleOwner) { slotMachineGuideView?.selectPosition(it) }

        viewModel.refreshEvent().observe(viewLifecycleOwner) { slotMachineGuideView?.refresh() }
        content.addView(slotMachineGuideView)
    }

    private fun observeEvents() {
        val broadcasts = viewModel.broadcasts()
        broadcasts.flowFor("app.norvator.tv.online.Reminder").asLiveData().observe(viewLifecycleOwner) {
            viewModel.onReminderChanged()
        }
        broadcasts.flowFor("favoritesChanged").asLiveData().observe(viewLifecycleOwner) {
            // Launched in the fragment's lifecycleScope, so the call is cancelled if the fragment
            // is destroyed before it finishes.
            lifecycleScope.launch {
                viewModel.onFavoritesChanged()
            }
        }
        broadcasts.flowFor("app.norvator.tv.norvator.npvr.NpvrManager.RefreshNpvr").asLiveData().observe(viewLifecycleOwner) {
            viewModel.onRecordingsChanged()
        }
    }

    private fun onLayoutReady() {
        content.adjustContentPadding(paddingTop = toolbar?.height)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        content.removeAllViews()
        // Once null, the ?. calls in the observers and lifecycle callbacks do nothing and
        // isTrackingEnabled falls back to false.
        slotMachineGuideView = null
    }

    override fun onPause() {
        // Storing the position in the LiveData lets a guide view created later receive it through
        // the selectedPosition observer, since LiveData hands its latest value to new observers.
        slotMachineGuideView?.currentChannelPosition?.let { viewModel.selectedPosition().value = it }
        super.onPause()
    }

    override fun onResume() {
        viewModel.applyFilter(slotMachineGuideView?.selectedFilter)
        super.onResume()
    }

    companion object
}
