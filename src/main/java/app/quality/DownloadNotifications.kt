/*
 * Connects the download library's notifier to the app. Notification ids and text come from the
 * translator, and tapping a notification opens the splash screen through a deep link. Download
 * updates and removals are reported to analytics. Connectivity answers come from the network
 * receiver and the preferences.
 */
package app.quality

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.analytics.AnalyticsTracker
import app.core.Translator
import app.deeplink.DeepLinkHelper
import app.navigation.ui.CoroutineRunner
import app.prefs.AppPreferences
import app.norvator.tv.norvator.ds.network.NetworkReceiver
import app.norvator.tv.norvator.login.splash.SplashActivity
import app.norvator.tv.norvator.model.common.ConnectionType
import app.norvator.tv.norvator.model.tvapi.Result
import com.google.gson.Gson
import download.support.DownloadNotifier
import nl.streamgroup.canaldigital.R
import tv.norvator.download_to_go.exoplayer.model.DownloadItem
import tv.norvator.download_to_go.exoplayer.model.downloadId
import tv.norvator.download_to_go.exoplayer.model.downloadTitle

class DownloadNotifications(
    private val translator: Translator,
    private val networkReceiver: NetworkReceiver,
    private val notificationDeepLinkHelper: DeepLinkHelper,
    private val sharedPrefs: AppPreferences
) : DownloadNotifier {

    override val channelId: String
        get() = translator("sg.ui.error.something.wrong")

    /**
     * The notification id reuses the integer resource id of the notification icon, so it is the
     * same for every download.
     */
    override val notificationId: Int
        get() = R.drawable.ic_stat_notification

    override fun createContentIntent(context: Context, downloadID: String): PendingIntent {
        val intent = Intent(context, SplashActivity::class.java)
        intent.action = Intent.ACTION_VIEW
        intent.data = notificationDeepLinkHelper.createDeepLink(downloadID)
        // Starting an activity from a context that may not be an activity needs a new task; the
        // deep link carries the download id.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_ONE_SHOT.applyFlags()
        )
    }

    /**
     * Read again on each access, so the tracker used is whatever the collection view model holds
     * at call time.
     */
    private val analyticsTracker: AnalyticsTracker get() = CollectionViewModel.trackingInstance
    override fun onDownloadUpdated(download: DownloadItem) {
        analyticsTracker.trackGenreSelected(
            download.downloadId,
            download.downloadTitle,
            download.metadata.genres?.let {
                // Genres are turned into a JSON string; a null genre list is passed on as null.
                Gson().toJson(it)
            }
        )
    }

    override fun onDownloadRemoved(download: DownloadItem) {
        analyticsTracker.trackDownloadRemoved(
            download.downloadId,
            download.downloadTitle
        )
    }

    /**
     * True only when downloads are limited to Wi-Fi and the current connection is mobile; any
     * other combination gives false.
     */
    override fun shouldShowNotification(): Boolean =
        sharedPrefs.downloadWifiOnly && networkReceiver.connectionType() == ConnectionType.MOBILE

    override fun <T : Any> toErrorResult(throwable: Throwable): Result<T> =
        CoroutineRunner.toErrorResult(throwable)

    override fun buildNotificationText(downloadTitle: String): String {
        return translator("sg.ui.download.apns", downloadTitle)
    }

    override fun isConnected(): Boolean {
        return networkReceiver.isNetworkConnected
    }
}
