/*
 * Chooses the stream's audio and subtitle tracks and applies them through a DefaultTrackSelector.
 * The first setTrackGroups call after construction or release picks audio from the user's earlier
 * choice, falling back to the default group. It then picks subtitles to match that audio's
 * language, and later calls only refresh the lists. selectTrack remembers the user's choice so the
 * next automatic pick honours it, and getAvailableTracks lists every group plus an off entry for
 * subtitles.
 */
package tracks

import app.playback.trackLanguage
import app.tracks.TrackPicker
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride

/**
 * The stream's audio and subtitle tracks: picks the ones to play by the user's choice and
 * language ([TrackPicker]) and applies the user's selection to the track selector.
 */
class TrackSelectionController(private val trackSelector: DefaultTrackSelector, private val trackPicker: TrackPicker) {

    private var audioGroups: List<Tracks.Group> = emptyList()
    private var textGroups: List<Tracks.Group> = emptyList()
    private var defaultAudio: Tracks.Group? = null
    private var defaultText: Tracks.Group? = null
    /** The user's choices: a language with its group; a null group for subtitles means off. */
    private var userAudio: Pair<String?, Tracks.Group?>? = null
    private var userText: Pair<String?, Tracks.Group?>? = null
    /**
     * Set once tracks have been picked; release clears it so the next stream gets a fresh
     * automatic pick, while the user's choices survive release.
     */
    private var picked = false

    fun setDefaultTracks(audio: Tracks.Group?, text: Tracks.Group?) {
        defaultAudio = audio
        defaultText = text
    }

    fun setTrackGroups(audio: List<Tracks.Group>, text: List<Tracks.Group>) {
        audioGroups = audio
        textGroups = text
        if (picked) return
        picked = true
        val audioGroup = trackPicker.pickTrack(audio, userAudio) ?: defaultAudio
        audioGroup?.let { apply(it, C.TRACK_TYPE_AUDIO) }
        // The first format of the chosen group stands for the whole group and gives the language
        // that subtitles are matched against.
        val audioLanguage = (audioGroup ?: defaultAudio)?.mediaTrackGroup?.getFormat(0)?.trackLanguage()
        val textGroup = trackPicker.pickSubtitleGroup(audioLanguage, text, userText)
        // With no subtitle pick the text type is disabled, so a subtitle chosen for an earlier
        // stream isn't left showing.
        if (textGroup != null) apply(textGroup, C.TRACK_TYPE_TEXT) else disableText()
    }

    fun hasLiveTrack(): Boolean = false

    /**
     * Audio entries come first, then subtitles, then the off entry only when subtitles exist; off
     * counts as selected when no text group is selected.
     */
    fun getAvailableTracks(): List<SubtitleTrack> =
        audioGroups.map { track(it, C.TRACK_TYPE_AUDIO) } +
            textGroups.map { track(it, C.TRACK_TYPE_TEXT) } +
            (if (textGroups.isEmpty()) emptyList() else listOf(SubtitleTrack(OFF, null, C.TRACK_TYPE_TEXT, null, textGroups.none { it.isSelected })))

    fun getTrackNames(): List<String> = getAvailableTracks().map { it.name }

    fun selectTrack(track: SubtitleTrack) {
        val group = track.group
        if (track.trackType == C.TRACK_TYPE_AUDIO && group != null) {
            userAudio = track.language to group
            apply(group, C.TRACK_TYPE_AUDIO)
        } else if (group != null) {
            userText = track.language to group
            apply(group, C.TRACK_TYPE_TEXT)
        } else {
            // Any track without a group lands here whatever its type, and it is remembered as OFF
            // so later automatic picks keep subtitles off.
            userText = OFF to null
            disableText()
        }
    }

    fun release() {
        audioGroups = emptyList()
        textGroups = emptyList()
        picked = false
    }

    private fun track(group: Tracks.Group, type: Int): SubtitleTrack {
        val format = group.mediaTrackGroup.getFormat(0)
        // The label is preferred over the language code for the display name; a format with
        // neither gives an empty name.
        return SubtitleTrack(format.label ?: format.language ?: "", format.trackLanguage(), type, group, group.isSelected)
    }

    /**
     * Re-enables the type in case it was disabled, then overrides it with only the group's first
     * track (index 0).
     */
    private fun apply(group: Tracks.Group, type: Int) {
        trackSelector.setParameters(
            trackSelector.buildUponParameters()
                .setTrackTypeDisabled(type, false)
                .setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, 0))
        )
    }

    private fun disableText() {
        trackSelector.setParameters(trackSelector.buildUponParameters().setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true))
    }

    companion object {
        /** The choice that turns subtitles off, as TrackPicker knows it. */
        const val OFF = "sg.ui.action.disabled"
    }
}
