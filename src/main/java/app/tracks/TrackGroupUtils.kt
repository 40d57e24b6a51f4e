/*
 * Extension helpers for choosing a track group by language. A group matches when the language of
 * its first format equals the normalized code. A forced group is preferred among the matches, and
 * if there is none the first match is used. findTrackGroupByLanguages tries the codes in order.
 */
package app.tracks

import app.languages.normalizeIso3
import app.playback.isForcedTrack
import app.playback.trackLanguage
import com.google.android.exoplayer2.Tracks

fun List<Tracks.Group>.findTrackGroupByLanguage(ISO3Language: String): Tracks.Group? {
    val filteredTracks = filterTo(ArrayList()) { group ->
        group.mediaTrackGroup.getFormat(0).trackLanguage() == ISO3Language.normalizeIso3()
    }.takeIf { it.isNotEmpty() }

    return filteredTracks?.find { group -> group.isForcedTrack() }
        ?: filteredTracks?.firstOrNull()
}

fun List<Tracks.Group>.findTrackGroupByLanguages(ISO3Languages: List<String>): Tracks.Group? {
    for (iso3Language in ISO3Languages) {
        val trackGroup = findTrackGroupByLanguage(iso3Language)
        if (trackGroup != null) {
            return trackGroup
        }
    }
    return null
}
