/*
 * True only for a series item whose asset id equals the download's.
 */
package download.list

import tv.norvator.download_to_go.exoplayer.model.DownloadItem

fun DownloadsAdapterItem.matchesDownload(download: DownloadItem): Boolean {
    return isSeries && downloadStream.download.asset.assetId == download.asset.assetId
}
