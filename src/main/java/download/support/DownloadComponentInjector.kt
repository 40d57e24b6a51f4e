/*
 * Hands a download service to the application context. That context must implement
 * DownloadComponentProvider, and any other context throws IllegalStateException before anything is
 * attached.
 */
package download.support

import android.content.Context
import tv.norvator.download_to_go.exoplayer.NorvatorDownloadService

object DownloadComponentInjector {

    fun injectDownloadService(applicationContext: Context, downloadService: NorvatorDownloadService) {
        if (applicationContext !is DownloadComponentProvider) {
            throw IllegalStateException("Provide the application context which implements DownloadToGoComponentProvider")
        }
        applicationContext.attachDownloadService(downloadService)
    }

}
