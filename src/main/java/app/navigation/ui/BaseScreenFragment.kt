/*
 * Base fragment that injects its translator, flavor constants and preferences, then sends one
 * analytics event per fragment instance on resume. The event is sent only when getEventName
 * returns a non-blank name. A flag stored in the arguments bundle marks the event as sent, so
 * later resumes skip it. The page-id values are only produced for a TopComponentFragment; any
 * other fragment gets null extra params and an empty pageId.
 */
package app.navigation.ui

import android.os.Bundle
import app.analytics.AnalyticsTracker
import app.analytics.TrackingParams
import app.prefs.AppPreferences
import app.quality.AnalyticsProvider
import app.norvator.tv.norvator.ExApplication
import base.BaseFragment
import flavor.FlavorConstants
import javax.inject.Inject
import translation.Translator

open class BaseScreenFragment : BaseFragment(), TrackingParams {
    @Inject
    lateinit var translator: Translator
    @Inject
    lateinit var flavorConstants: FlavorConstants
    @Inject
    lateinit var sharedPrefs: AppPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the lateinit fields are already set when the
        // base class's onCreate runs.
        ExApplication.appComponent().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        val eventName = getEventName()
        // The flag lives in the arguments bundle, which the fragment manager keeps across
        // recreation, so a restored fragment does not resend the event.
        val eventSent = arguments?.getBoolean("key_event_sent") ?: false

        if (!eventName.isNullOrBlank() && !eventSent) {
            AnalyticsProvider.tracker().trackEventWithParams(eventName, extraParams)
            // A fragment created without arguments gets an empty bundle here so the flag can be
            // stored.
            arguments = arguments ?: Bundle()
            arguments?.putBoolean("key_event_sent", true)
        }

        super.onResume()
    }

    protected val tracker: AnalyticsTracker
        get() = AnalyticsProvider.tracker()

    companion object {}

    override fun getScreenName(): String = ""

    override val extraParams: Map<String, String>?
        get() {
            // The value joins the raw page_id argument and the pageId property, e.g. "null, home"
            // when there is no page_id argument and pageId is home.
            return if (this is TopComponentFragment<*>) mapOf(
                "page_id" to "${arguments?.getString("page_id")}, $pageId"
            ) else null
        }

    open val pageId: String
        get() {
            return if (this is TopComponentFragment<*>) {
                val pageBundle = arguments
                // current_page_id wins when the key is present, but a present key holding null
                // still falls back to the component id.
                if (pageBundle != null && pageBundle.containsKey("current_page_id")) {
                    arguments?.getString("current_page_id") ?: currentNavigationComponent.id
                } else {
                    currentNavigationComponent.id
                }
            } else ""
        }

    open val isTrackingEnabled: Boolean
        get() = false
}
