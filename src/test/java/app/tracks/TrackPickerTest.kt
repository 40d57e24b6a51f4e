/*
 * Tests TrackPicker with an app locale of Dutch (nl-NL) and the shared preferences, which supply
 * the available languages. group() builds a Tracks.Group holding one handled, unselected format
 * with the given language, MIME type and forced flag. Audio is picked from the user's choice
 * first, then the app's language, then the available languages. Subtitles stay off for audio in
 * the app's language; otherwise the forced track in that language is picked, unless the user chose
 * a track.
 */
package app.tracks

import app.norvator.tv.norvator.ExApplication
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.util.MimeTypes
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class TrackPickerTest {
    private val prefs = ExApplication.sharedPrefs
    private val picker = TrackPicker(MutableStateFlow(Locale("nl", "NL")), prefs)

    private fun group(language: String, mimeType: String = MimeTypes.AUDIO_AAC, forced: Boolean = false) = Tracks.Group(
        TrackGroup(Format.Builder().setLanguage(language).setSampleMimeType(mimeType).setSelectionFlags(if (forced) C.SELECTION_FLAG_FORCED else 0).build()),
        false, intArrayOf(C.FORMAT_HANDLED), booleanArrayOf(false)
    )

    @Test
    fun audioFollowsTheUsersLanguageThenTheAppsThenTheLanguagesOffered() {
        val english = group("en")
        val dutch = group("nl")
        val german = group("de")

        // The user's "en" choice beats the app's Dutch.
        assertSame(english, picker.pickTrack(listOf(english, dutch, german), "en" to null))
        // With no choice the app's language picks Dutch.
        assertSame(dutch, picker.pickTrack(listOf(english, dutch, german), null))
        // Available languages are three-letter codes. With "fra" and "deu", German is picked from
        // the tracks offered, and an offer of English alone gives null.
        prefs.availableLanguages = listOf("fra", "deu")
        assertSame(german, picker.pickTrack(listOf(english, german), null))
        assertNull(picker.pickTrack(listOf(english), null))
    }

    @Test
    fun subtitlesStayOffForAudioInTheAppsLanguageElseTheForcedTrackInItWins() {
        val english = group("en", MimeTypes.APPLICATION_SUBRIP)
        val dutch = group("nl", MimeTypes.APPLICATION_SUBRIP)
        val dutchForced = group("nl", MimeTypes.APPLICATION_SUBRIP, forced = true)

        // Audio "nld" matches the app's language, so no subtitles are picked.
        assertNull(picker.pickSubtitleGroup("nld", listOf(english, dutch, dutchForced), null))
        // For English audio, the forced Dutch track wins over the plain Dutch one, and with no
        // Dutch track the result is null.
        assertSame(dutchForced, picker.pickSubtitleGroup("eng", listOf(english, dutch, dutchForced), null))
        assertNull(picker.pickSubtitleGroup("eng", listOf(english), null))
        // A user choice of "en" returns the English track even for German audio.
        assertEquals(english, picker.pickSubtitleGroup("deu", listOf(english, dutch), "en" to english))
    }
}
