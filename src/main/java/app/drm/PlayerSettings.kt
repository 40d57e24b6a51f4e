package app.drm

import com.google.android.exoplayer2.ExoPlayerLibraryInfo

/** What this device's player is and supports, as media URL requests report it. */
object PlayerSettings {
    fun playerModel(): String = "ExoPlayer"
    fun playerVersion(): String = ExoPlayerLibraryInfo.VERSION
    fun supportsHdr(): Boolean = false
    fun supportsDolby(): Boolean = false
    fun supportsSubtitles(): Boolean = true
    fun supportsMultiAudio(): Boolean = true
    fun supportsAds(): Boolean = true
}
