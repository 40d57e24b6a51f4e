/*
 * Tests toPlaybackErrorCode and isDrmCodeSystemError. Known PlaybackException codes map to the
 * matching PlaybackErrorCode, and a custom code maps to ERROR_CODE_UNSPECIFIED. The DRM
 * system-error flag is set only for an ExoPlaybackException with that code.
 */
package player.control

import app.norvator.tv.norvator.playback.exo2.PlaybackErrorCode
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlaybackErrorsTest {

    /**
     * Builds a plain PlaybackException, not an ExoPlaybackException, with the given code.
     */
    private fun error(code: Int, cause: Throwable? = null) = PlaybackException("failed", cause, code)

    @Test
    fun playerErrorCodesMapToTheAppsCodes() {
        assertEquals(PlaybackErrorCode.ERROR_CODE_IO_BAD_HTTP_STATUS, toPlaybackErrorCode(error(PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS)))
        assertEquals(PlaybackErrorCode.ERROR_CODE_DRM_LICENSE_EXPIRED, toPlaybackErrorCode(error(PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED)))
        assertEquals(PlaybackErrorCode.ERROR_CODE_PARSING_MANIFEST_MALFORMED, toPlaybackErrorCode(error(PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED)))
        // A code above CUSTOM_ERROR_CODE_BASE has no match and falls back to the unspecified code.
        assertEquals(PlaybackErrorCode.ERROR_CODE_UNSPECIFIED, toPlaybackErrorCode(error(PlaybackException.CUSTOM_ERROR_CODE_BASE + 1)))
    }

    @Test
    fun onlyAnExoPlaybackExceptionCountsAsADrmSystemError() {
        assertFalse(error(PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR).isDrmCodeSystemError)
        // The same code wrapped by createForUnexpected counts as a DRM system error.
        assertTrue(ExoPlaybackException.createForUnexpected(RuntimeException(), PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR).isDrmCodeSystemError)
    }
}
