package subtitles

import com.google.android.exoplayer2.upstream.ByteArrayDataSource
import com.google.android.exoplayer2.upstream.DataSource

/** Reads a subtitle file held in memory. */
class SubtitlesFromBytes(private val bytes: ByteArray) : DataSource.Factory {
    override fun createDataSource(): DataSource = ByteArrayDataSource(bytes)
}
