/*
 * Shows an ad banner overlay that picks its image by screen orientation and reports impression and
 * click tracker URLs through a TrackCallback. Call show first: it binds the child views, then
 * either hides the view when no creative fits, or shows it, wires the click handlers and starts
 * two coroutine timers. One timer hides the banner after the ad's visibility time. The other
 * counts down the skip offset and then swaps the skip button for the close button.
 */
package app.norvator.tv.norvator.avod

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import app.collections.countdownFlow
import app.collections.flowCollector
import app.collections.timerFlow
import app.image.setImageUrlWithPlaceholderRes
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.model.avod.AdBanner
import app.norvator.tv.norvator.model.avod.AvodData
import app.norvator.tv.norvator.model.avod.BannerOrientation
import translation.Translator
import app.ui.util.openWebPage
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import nl.streamgroup.canaldigital.R
import tv.norvator.norvator_components.FontImageView
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class AvodBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    interface TrackCallback {
        fun onTrackUrls(urls: List<String>)
    }

    @Inject
    lateinit var translator: Translator

    /**
     * Only hide clears these jobs, and each timer setter cancels its own earlier job before
     * starting a new one, so calling show again leaves at most one job of each kind running.
     */
    private var closeTimer: Job? = null
    private var skipTimer: Job? = null
    private var bannerView: AppCompatImageView? = null
    private var skipButton: MaterialButton? = null
    private var close: FontImageView? = null

    /**
     * Child views are only looked up in bindViews, so the view fields stay null until show runs.
     */
    init {
        inflate(context, R.layout.avod_banner_view, this)
    }

    private fun hide() {
        skipTimer?.cancel()
        skipTimer = null
        closeTimer?.cancel()
        closeTimer = null
        visibility = View.GONE
    }

    // Picks the first banner matching the current screen orientation.
    private fun findBanner(data: AvodData): AdBanner? {
        val portrait = BannerOrientation.PORTRAIT
        val landscape = BannerOrientation.LANDSCAPE
        return data.creatives.firstOrNull {
            // The orientation is read each time show runs. Landscape selects LANDSCAPE creatives,
            // and any other value selects PORTRAIT ones.
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                it.orientation == landscape
            } else {
                it.orientation == portrait
            }
        }
    }

    private fun bindViews() {
        // Replaces any injected translator with the application's instance, which the skip
        // countdown text needs.
        translator = ExApplication.translator
        close = findViewById(R.id.close)
        bannerView = findViewById(R.id.banner_poster)
        skipButton = findViewById(R.id.skip_button)
    }

    private fun setAdVisibilityTimer(data: AvodData) {
        closeTimer?.cancel()
        closeTimer = flowCollector().launch {
            val totalVisibilityTimeInSeconds = data.adVisibilityTime
            timerFlow(totalVisibilityTimeInSeconds, TimeUnit.SECONDS).collect {
                // hide also cancels this job and the skip countdown.
                hide()
            }
        }
    }

    private fun setSkipTimer(data: AvodData) {
        skipTimer?.cancel()
        val showSkipSeconds = data.skipOffset?.toInt()
        // With no skipOffset there is no skip button, and the close button stays hidden as show
        // left it, so only the visibility timer ends the ad.
        if (showSkipSeconds == null) {
            skipButton?.isVisible = false
            return
        }
        skipButton?.apply {
            isEnabled = false
            // Before the first tick the button shows the raw offset, such as "5" for an offset of
            // 5.
            text = showSkipSeconds.toString()
            isVisible = true
        }
        skipTimer = flowCollector().launch {
            // Once the countdown ends, the skip button is replaced by the close button.
            countdownFlow(1L, TimeUnit.SECONDS, showSkipSeconds) {
                skipButton?.isVisible = false
                close?.isVisible = true
            }.collect { elapsed ->
                skipButton?.text = translator.translate("sg.ui.ad.countdown", showSkipSeconds - elapsed)
            }
        }
    }

    private fun openBannerClick(
        bannerView: AppCompatImageView,
        clickUrl: String,
        callback: TrackCallback,
        data: AvodData,
        clickedView: View,
    ) {
        bannerView.context.openWebPage("", clickUrl)
        callback.onTrackUrls(data.clickTrackers)
    }

    fun show(data: AvodData, callback: TrackCallback) {
        bindViews()
        val banner = findBanner(data)
        if (banner == null) {
            hide()
            return
        }
        visibility = View.VISIBLE
        // Impression trackers are reported only when a matching creative exists, before the image
        // request starts.
        callback.onTrackUrls(data.impressionTrackers)
        bannerView?.also { bannerView ->
            bannerView.setImageUrlWithPlaceholderRes(url = banner.url)
            // With no clickUrl, no listener is set here and click trackers are never sent.
            data.clickUrl?.let { clickUrl ->
                bannerView.setOnClickListener {
                    openBannerClick(bannerView, clickUrl, callback, data, it)
                }
            }
        }
        skipButton?.let {
            it.isVisible = false
            // Skipping and closing both call hide, and neither one reports trackers.
            it.setOnClickListener {
                hide()
            }
        }
        close?.let {
            it.isVisible = false
            it.setIcon(
                "e944",
                ResourcesCompat.getColor(it.context.resources, R.color.secondaryBackground, null),
            )
            it.setOnClickListener {
                hide()
            }
        }
        setAdVisibilityTimer(data)
        setSkipTimer(data)
    }
}
