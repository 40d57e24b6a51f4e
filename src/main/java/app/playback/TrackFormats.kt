package app.playback

import app.languages.toIso3Language
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.Tracks

/** The normalised ISO 639-2 language of a track, or null. */
fun Format.trackLanguage(): String? = language?.let(::toIso3Language)

/** A forced track (subtitles shown whatever the user chose). */
fun Tracks.Group.isForcedTrack(): Boolean = mediaTrackGroup.getFormat(0).selectionFlags and C.SELECTION_FLAG_FORCED != 0
