/*
 * Picks audio and subtitle track groups for playback.
 */
package app.tracks

import app.languages.normalizeIso3
import app.languages.toIso3Language
import app.playback.trackLanguage
import app.prefs.AppPreferences
import com.google.android.exoplayer2.Tracks
import kotlinx.coroutines.flow.StateFlow
import java.util.Locale

class TrackPicker(
    private val appLocale: StateFlow<Locale>,
    private val sharedPrefs: AppPreferences
) {

    /**
     * Fallback order: the user-set language converted to ISO3, then the stored group or the app
     * locale language, then the extra languages in order, then null.
     */
    private fun pickTrackGroup(
        trackGroups: List<Tracks.Group>,
        userSetLanguage: Pair<String?, Tracks.Group?>?,
        otherPreferredISO3Languages: List<String>? = null
    ): Tracks.Group? {
        userSetLanguage?.first?.let(::toIso3Language)?.let { userSetLangCode ->
            trackGroups.findTrackGroupByLanguage(userSetLangCode)?.let {
                return it
            }
        }
        // The stored group from the pair is returned as it is, without checking that it is in
        // trackGroups.
        val storedOrAppLanguageGroup = userSetLanguage?.second ?: trackGroups.findTrackGroupByLanguage(
            getAppLanguageCode()
        )
        if (storedOrAppLanguageGroup != null) {
            return storedOrAppLanguageGroup
        }
        if (otherPreferredISO3Languages != null) {
            return trackGroups.findTrackGroupByLanguages(otherPreferredISO3Languages)
        }
        return null
    }

    private fun getAppLanguageCode(): String {
        return appLocale.value.isO3Language.normalizeIso3()
    }

    fun pickTrack(
        trackGroups: List<Tracks.Group>,
        userSetLanguage: Pair<String?, Tracks.Group?>?
    ): Tracks.Group? {
        // The languages the backend offers are the fallback ISO3 languages.
        return pickTrackGroup(
            trackGroups,
            userSetLanguage,
            sharedPrefs.availableLanguages
        )
    }

    fun pickSubtitleGroup(
        audioLanguage: String?,
        textGroups: List<Tracks.Group>,
        userSetLanguage: Pair<String?, Tracks.Group?>?
    ): Tracks.Group? {
        var group: Tracks.Group? = null
        if (textGroups.isEmpty()) {
            return null
        }
        // When the audio already matches the user's or the app's language, or subtitles were set
        // to the disabled key, the stored subtitle group is returned, which may be null.
        if (audioLanguage == userSetLanguage?.first || audioLanguage == getAppLanguageCode() || userSetLanguage?.first == "sg.ui.action.disabled") {
            return userSetLanguage?.second
        }
        // No fallback list is passed, so subtitles come only from the user-set language, the
        // stored group or the app language.
        val subtitleTrack =
            pickTrackGroup(textGroups, userSetLanguage)
        val subtitleTrackLanguage = subtitleTrack?.let { trackGroup ->
            try {
                trackGroup.mediaTrackGroup.getFormat(0)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }?.trackLanguage()
        // A subtitle in the audio language is dropped. For example, audio "nld" with a matching
        // "eng" group returns it, while a "nld" match gives null. If reading the format failed,
        // the language is null and the group is kept whenever audioLanguage is set.
        if (subtitleTrackLanguage != audioLanguage) {
            group = subtitleTrack
        }
        return group
    }
}
