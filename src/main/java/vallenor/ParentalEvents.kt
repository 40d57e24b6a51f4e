package vallenor

import app.analytics.AnalyticsTracker
import app.quality.AnalyticsProvider
import base.BaseFragment

/** The parental guidance page's analytics events. */
class ParentalEvents(private val tracker: AnalyticsTracker) {
    fun onParentalControlToggled(enabled: Boolean) =
        tracker.trackEventWithParams("parental_guidance_toggled", mapOf("enabled" to enabled.toString()))

    fun onParentalLevelSelected(level: Int) =
        tracker.trackEventWithParams("parental_guidance_level_selected", mapOf("level" to level.toString()))
}

/** The page's events, reported to the app's analytics tracker. */
fun BaseFragment.getParentalEvents() = ParentalEvents(AnalyticsProvider.tracker())
