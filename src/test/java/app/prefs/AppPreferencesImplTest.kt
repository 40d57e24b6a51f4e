/*
 * Checks AppPreferencesImpl over the Robolectric application context: the values it reports before
 * anything is written, values written through one instance and read back by a second instance
 * built on the same context, member selection and reset, the one-time handout of download
 * sessions, and the Flow returned by subscribe. JUnit makes a new test-class instance for each
 * test, so every test starts from a freshly built prefs. The two subscribe tests collect that
 * flow: one takes only its first emission, and the other collects on an IO thread while the test
 * thread writes.
 */
package app.prefs

import android.app.Application
import org.robolectric.RuntimeEnvironment
import app.norvator.tv.norvator.model.deeplink.AuthenticationApi
import app.norvator.tv.norvator.model.download_to_go.DownloadPlaybackSession
import app.norvator.tv.norvator.model.parentalControl.PGIconType
import app.pvr.PvrVariant
import flavor.FlavorConstantsImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Collections
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppPreferencesImplTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    /**
     * Typed as the AppPreferences interface, so every check goes through the interface rather than
     * through members only the implementation has.
     */
    private val prefs: AppPreferences = AppPreferencesImpl(context, FlavorConstantsImpl())

    @Test
    fun defaultsBeforeAnythingIsStored() {
        assertEquals(AuthenticationApi.SAPI, prefs.getAuthenticationApi())
        assertEquals("-1", prefs.getMemberId())
        assertEquals(1, prefs.defaultPgLevel)
        assertEquals(PGIconType.Nicam, prefs.getParentalIcon())
        assertEquals("CC1AD845", prefs.chromecastId)
        assertEquals(emptyList<PvrVariant>(), prefs.supportedPvrVariants)
        assertEquals(PvrVariant.NONE, prefs.selectedD2GRecordingLocation)
        // markerUpdateInterval is nullable and has no fallback value, unlike the other properties
        // read here.
        assertNull(prefs.markerUpdateInterval)
        assertTrue(prefs.downloadWifiOnly)
        assertFalse(prefs.isAnonymous())
        // Without an argument the timeout is 60. With true it is 300 until cacheValidityInSeconds
        // is written, and then it returns the stored value (120 below). The no-argument result
        // after that write is not checked.
        assertEquals(60, prefs.getCacheTimeout())
        assertEquals(300, prefs.getCacheTimeout(true))
        prefs.cacheValidityInSeconds = 120
        assertEquals(120, prefs.getCacheTimeout(true))
    }

    @Test
    fun valuesWrittenByOneCallerAreReadByAnother() {
        prefs.setAuthenticationApi(AuthenticationApi.TVAPI)
        prefs.setParentalIcon(PGIconType.FSK)
        prefs.setSessionStartTime(1_000_000L)
        prefs.setTranslationsUatEnabled(true)
        prefs.setLoginMigrationEnabled(true)
        prefs.setSsoToken("sso")
        prefs.idxId = "idx-1"
        prefs.chromecastId = "cast-1"
        prefs.supportedPvrVariants = listOf(PvrVariant.NPVR)

        // A second instance over the same context can only see these values through the shared
        // storage, not through state held by prefs.
        val again: AppPreferences = AppPreferencesImpl(context, FlavorConstantsImpl())
        assertEquals(AuthenticationApi.TVAPI, again.getAuthenticationApi())
        assertEquals(PGIconType.FSK, again.getParentalIcon())
        assertEquals(1_000_000L, again.getSessionStartTime())
        assertTrue(again.isTranslationsUatEnabled())
        assertTrue(again.isLoginMigrationEnabled())
        assertEquals("sso", again.getSsoToken())
        assertEquals("idx-1", again.idxId)
        assertEquals("cast-1", again.chromecastId)
        assertEquals(listOf(PvrVariant.NPVR), again.supportedPvrVariants)
    }

    @Test
    fun firstRunFlagAndMemberSelection() {
        assertFalse(prefs.isIntroductionSeen())
        prefs.setIntroductionSeen(true)
        assertTrue(prefs.isIntroductionSeen())

        // The member id goes through three distinct values: "7" once selected, "0" after
        // clearSelectedMember, and "-1" after resetProfile, which matches the untouched default.
        prefs.selectMember("7")
        assertEquals("7", prefs.getMemberId())
        prefs.clearSelectedMember()
        assertEquals("0", prefs.getMemberId())
        prefs.resetProfile()
        assertEquals("-1", prefs.getMemberId())
    }

    @Test
    fun downloadSessionsAreHandedOutOnce() {
        val session = DownloadPlaybackSession("a1", 1L, 2L)
        prefs.addDownloadSession(session)
        // Reading the sessions also removes them, so the second call below returns an empty list.
        assertEquals(listOf(session), prefs.getDownloadSessions())
        assertEquals(emptyList<DownloadPlaybackSession>(), prefs.getDownloadSessions())
    }

    @Test
    fun subscribeEmitsTheCurrentValue() = runBlocking {
        prefs.setUserName("anna")
        // subscribe takes a mapper with an AppPreferences receiver, which is why getUserName()
        // needs no qualifier. first() returns the value current when collection starts.
        assertEquals("anna", prefs.subscribe { getUserName() }.first())
    }

    @Test
    fun subscribeEndsOnTheLastOfTwoQuickChanges() = runBlocking {
        // The mapper's first read of "anna" is slow, as a read that waits for the disk is.
        val slowRead = CountDownLatch(1)
        // Synchronized because the collector appends from an IO thread while the test thread polls
        // the size.
        val seen = Collections.synchronizedList(mutableListOf<String?>())
        val job = launch(Dispatchers.IO) {
            // The mapper counts the latch down and then sleeps 300 ms when it reads "anna", so the
            // "bert" write lands while that read is still in progress.
            prefs.subscribe { getUserName().also { if (it == "anna") { slowRead.countDown(); Thread.sleep(300) } } }.collect { seen += it }
        }
        // The first emission (null, as no name is stored) shows the subscription is live before
        // any write happens.
        while (seen.isEmpty()) Thread.sleep(10)
        prefs.setUserName("anna")
        // Waiting here makes sure the slow "anna" read has started before "bert" is written.
        slowRead.await()
        prefs.setUserName("bert")
        val end = System.currentTimeMillis() + 5_000
        // Polls for up to 5 seconds until three values have arrived. A missing value shows up as a
        // short list in the assertion below rather than a hang.
        while (seen.size < 3 && System.currentTimeMillis() < end) Thread.sleep(10)
        // runBlocking waits for its children, and collect never completes on its own, so the job
        // must be cancelled.
        job.cancel()
        // All three values arrive in order: the slow "anna" is not lost, and the last one seen is
        // "bert".
        assertEquals(listOf(null, "anna", "bert"), seen.toList())
    }
}
