/*
 * Sets out the download notification behaviour: channel and id, whether to show a notification,
 * its text and content intent, update and removal callbacks for each download, connectivity, and
 * mapping a throwable to an optional error Result.
 */
package download.support

import android.app.PendingIntent
import android.content.Context
import app.norvator.tv.norvator.model.tvapi.Result
import tv.norvator.download_to_go.exoplayer.model.DownloadItem

interface DownloadNotifier {
    fun <T> toErrorResult(throwable: Throwable): Result<T>?
    fun getChannelId(): String
    fun shouldShowNotification(): Boolean
    fun getNotificationId(): Int
    fun onDownloadUpdated(download: DownloadItem?)
    fun onDownloadRemoved(download: DownloadItem?)
    fun isConnected(): Boolean
    fun createContentIntent(context: Context, channelName: String): PendingIntent?
    fun buildNotificationText(downloadTitle: String): String?

}
