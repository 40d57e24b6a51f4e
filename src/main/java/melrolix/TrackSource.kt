/*
 * Declares how subtitle tracks are listed, named and selected.
 */
package melrolix

import tracks.SubtitleTrack

interface TrackSource {
    fun selectTrack(track: SubtitleTrack)
    fun getTracks(): List<SubtitleTrack>
    fun getTrackNames(): List<String>
}
