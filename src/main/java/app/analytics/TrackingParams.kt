/*
 * Tracking settings for a screen. By default tracking is on, there are no extra parameters, and
 * both screen names fall back to getScreenName.
 */
package app.analytics

interface TrackingParams {

    val isTracking: Boolean
        get() = true
    fun getScreenName(): String
    val extraParams: Map<String, String>?
        get() = null
    val analyticsScreenName: String
        get() = getScreenName()
    val eventScreenName: String
        get() = getScreenName()
}
