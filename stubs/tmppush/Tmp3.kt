// TEMPORARY, never commit
package app.quality
import app.analytics.AnalyticsTracker
object AnalyticsProvider { fun tracker(): AnalyticsTracker = object : AnalyticsTracker { override fun trackMessage(message: String?) {} } }
