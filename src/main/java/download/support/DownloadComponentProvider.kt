/*
 * Receives the download service; the parameter type allows null.
 */
package download.support

import tv.norvator.download_to_go.exoplayer.NorvatorDownloadService

interface DownloadComponentProvider {
    fun attachDownloadService(downloadService: NorvatorDownloadService?)
}
