/*
 * Shows a ShortsView feed inside a top-level navigation fragment. onViewCreated gets the
 * ShortsViewModel from the activity scope. It then initializes the feed with the navigation query
 * and a callback that sends media source resolution to the view model, Back to the activity and
 * screen-on control to the window. The lifecycle observer that initialize returns is registered on
 * this fragment's lifecycle. onDestroyView removes that observer and releases the feed.
 */
package app.shorts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import ads.AdsManager
import app.navigation.ui.TopComponentFragment
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.model.player.NorvatorAdData
import app.norvator.tv.norvator.model.player.response.MediaUrl
import app.norvator.tv.norvator.model.tvapi.components.ShortsComponent
import com.google.android.exoplayer2.source.MediaSource
import nl.streamgroup.canaldigital.R
import tv.broadpeak.smartlib.session.streaming.StreamingSession
import tv.norvator.shorts.ShortsView

class ShortsFragment : TopComponentFragment<ShortsComponent>() {

    private var shortsView: ShortsView? = null

    private var lifecycleObserver: LifecycleObserver? = null
    /**
     * Removes any earlier observer before adding the new one, so repeated initialization leaves
     * only one observer attached.
     */
    private fun replaceLifecycleObserver(newLifecycleObserver: LifecycleObserver) {
        lifecycleObserver?.let { lifecycle.removeObserver(it) }
        lifecycleObserver = newLifecycleObserver
        lifecycle.addObserver(newLifecycleObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.shorts_fragment_layout, container, false)
    }

    private lateinit var viewModel: ShortsViewModel

    override fun onDestroyView() {
        // The feed is released and the observer detached before super.onDestroyView runs. A
        // recreated view then starts with no listener left over from the old feed.
        shortsView?.release()
        lifecycleObserver?.let { lifecycle.removeObserver(it) }
        super.onDestroyView()
    }

    private val callback = object : ShortsView.Callback {
        override suspend fun resolveMediaSource(
            mediaUrl: MediaUrl,
            streamURL: String,
            session: StreamingSession?
        ): MediaSource {
            // requireContext throws IllegalStateException if the fragment is no longer attached
            // when the feed makes this suspend call.
            return viewModel.resolveMediaSource(mediaUrl, streamURL, session, this@ShortsFragment.requireContext())
        }

        override fun onBack() {
            activity?.onBackPressed()
        }

        // Sets or clears the window's keep-screen-on flag. When the fragment has no activity or
        // window, nothing happens.
        override fun setKeepScreenOn(enabled: Boolean) {
            if (enabled) {
                activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
    }

    private val adsCallback = AdsCallback()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The provider is built on the activity, so the view model outlives this fragment's view
        // and is reused when the view is recreated.
        requireActivity().run {
            ExApplication.AppHolder.viewModelFactory.let { factory ->
                viewModel = ViewModelProvider(this, factory).get(ShortsViewModel::class.java)
            }
        }

        val shortsFeed = view.findViewById<ShortsView>(R.id.shorts_view)

        // With no navigation query, the feed is never initialized and no observer is registered.
        // shortsView is still stored and later released.
        mainUiNavigation?.query?.let { initialQuery ->
            replaceLifecycleObserver(shortsFeed.initialize(initialQuery, callback))
        }

        shortsView = shortsFeed

    }

    companion object {
        private const val TAG = "ShortsFragment"
    }

    private class AdsCallback : AdsManager.AdsCallback {
        override fun onAdDataReady(adData: NorvatorAdData) {
        }

        override fun onAdProgress(
            streamProgress: Long,
            adPosition: Long,
            adIndex: Int,
            adsCount: Int,
            currentAdDuration: Long?,
            adBreakEndTime: Long?,
            skippable: Boolean,
            skippableAfter: Long?
        ) {
        }

        override fun onAdEnd() {
        }
    }
}
