package download.list

import tv.norvator.download_to_go.exoplayer.model.DownloadEntry

/**
 * A [DownloadEntry] shown in the downloads list; for a series, [episodeCount] holds the number of its episodes.
 */
data class DownloadsAdapterItem(
    val downloadStream: DownloadEntry,
    val isSeries: Boolean,
    val episodeCount: Int
)
