package tv.norvator.download_to_go.exoplayer.model

/** A subtitle file stored with a download. */
class DownloadedSubtitle(val language: String, val bytes: ByteArray)
