package player.control

import app.norvator.tv.norvator.playback.exo2.PlaybackErrorCode
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.drm.DrmSession
import com.google.android.exoplayer2.drm.MediaDrmCallbackException
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.HttpDataSource
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlaybackErrorsTest {

    private fun error(code: Int, cause: Throwable? = null) = PlaybackException("failed", cause, code)

    private fun licenceRefused(body: String?): PlaybackException {
        val http = HttpDataSource.InvalidResponseCodeException(
            403, "Forbidden", null, emptyMap(), DataSpec(Uri.parse("http://licence")), body?.toByteArray() ?: ByteArray(0)
        )
        val callback = MediaDrmCallbackException(DataSpec(Uri.parse("http://licence")), Uri.parse("http://licence"), emptyMap(), 0, http)
        return error(PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED, DrmSession.DrmSessionException(callback, PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED))
    }

    @Test
    fun playerErrorCodesMapToTheAppsCodes() {
        assertEquals(PlaybackErrorCode.ERROR_CODE_IO_BAD_HTTP_STATUS, toPlaybackErrorCode(error(PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS)))
        assertEquals(PlaybackErrorCode.ERROR_CODE_DRM_LICENSE_EXPIRED, toPlaybackErrorCode(error(PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED)))
        assertEquals(PlaybackErrorCode.ERROR_CODE_PARSING_MANIFEST_MALFORMED, toPlaybackErrorCode(error(PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED)))
        assertEquals(PlaybackErrorCode.ERROR_CODE_UNSPECIFIED, toPlaybackErrorCode(error(PlaybackException.CUSTOM_ERROR_CODE_BASE + 1)))
    }

    @Test
    fun theLicenceServersAnswerTellsTheDrmFailure() {
        assertEquals(DrmFailureKind.VMP, licenceRefused("no vmp").toDrmFailureKind())
        assertEquals(DrmFailureKind.BAD_SYSTEM, licenceRefused("bad system").toDrmFailureKind())
        assertEquals(DrmFailureKind.COMMON, licenceRefused(null).toDrmFailureKind())
        assertNull(licenceRefused("busy").toDrmFailureKind())
        assertNull(error(PlaybackException.ERROR_CODE_DRM_UNSPECIFIED).toDrmFailureKind())
    }

    @Test
    fun onlyAnExoPlaybackExceptionCountsAsADrmSystemError() {
        assertFalse(error(PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR).isDrmCodeSystemError)
        assertTrue(ExoPlaybackException.createForUnexpected(RuntimeException(), PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR).isDrmCodeSystemError)
    }
}
