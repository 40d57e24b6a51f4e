// TEMPORARY, never commit
package app.analytics
interface AnalyticsTracker {
    fun trackMessage(message: String?)
    enum class WebPageType(val typeName: String) { SUBSCRIPTION("subscription") }
}
