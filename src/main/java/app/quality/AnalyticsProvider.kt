package app.quality

import app.analytics.AnalyticsTracker
import app.analytics.NoOpAnalyticsTracker

/** Hands out the app's one analytics tracker. */
object AnalyticsProvider {
    private val tracker: AnalyticsTracker = NoOpAnalyticsTracker()

    fun tracker(): AnalyticsTracker = tracker
}
