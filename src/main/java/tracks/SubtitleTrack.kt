package tracks

import com.google.android.exoplayer2.Tracks

/** An audio or subtitle track the user can choose, or "off" for subtitles (no group). */
data class SubtitleTrack(val name: String, val language: String?, val trackType: Int, val group: Tracks.Group?, val isSelected: Boolean)
