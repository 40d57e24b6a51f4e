package app.settings.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.norvator.tv.norvator.model.tvapi.SingleComponentType
import app.norvator.tv.norvator.model.tvapi.components.FullscreenComponent
import app.norvator.tv.norvator.model.tvapi.components.InboxComponent
import app.norvator.tv.norvator.model.tvapi.components.NavComponent
import app.norvator.tv.norvator.tvapi.tv.TVApiSingleComponentActivity
import app.quality.ConsentEvent
import app.quality.DialogHelper
import java.io.Serializable

/**
 * Opens the pages and screens the settings lead to, from the activity in front (it follows the
 * app's activities as they are resumed and paused).
 */
class Navigator(application: Application) {

    private var current: Activity? = null

    init {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) { current = activity }
            override fun onActivityPaused(activity: Activity) { if (current === activity) current = null }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }

    private fun open(component: Serializable) {
        current?.let { it.startActivity(Intent(it, TVApiSingleComponentActivity::class.java).putExtra("key_component_extra", component)) }
    }

    fun routeToParentalLock() = open(FullscreenComponent(SingleComponentType.PARENTAL_CONTROL.name))

    fun routeToNotifications() = open(NavComponent("inbox", "Inbox", "sg.ui.nav.inbox", null, InboxComponent()))

    /** The app's page in the store. */
    fun routeToAppUpdate() {
        current?.let { it.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${it.packageName}"))) }
    }

    // Autoplay, PiP audio and the external player have no page in this app: their switch is the setting.
    fun routeToListAutoplay() = Unit

    fun routeToPipAudio() = Unit

    fun routeToExternalPlayer() = Unit

    /** The consent dialog; null without an activity in front. */
    suspend fun routeToConsent(): ConsentEvent? = current?.let { DialogHelper.showConsentDialog(it) }
}
