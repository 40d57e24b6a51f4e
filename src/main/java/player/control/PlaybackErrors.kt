/*
 * Helpers for ExoPlayer playback failures. They restart the player, map ExoPlayer error codes to
 * the app's PlaybackErrorCode, flag DRM system errors and subtitle rendering errors, and sort
 * failed DRM license requests into a DrmFailureKind. The DRM path walks the cause chain from the
 * PlaybackException down to the HTTP error of the DRM callback. It decodes the response body as
 * UTF-8 and matches it exactly against fixed strings.
 */
package player.control

import app.norvator.tv.norvator.playback.exo2.PlaybackErrorCode
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.drm.DrmSession
import com.google.android.exoplayer2.drm.MediaDrmCallbackException
import com.google.android.exoplayer2.upstream.HttpDataSource

/**
 * Seeks to the default position and prepares the player again.
 */
fun ExoPlayer.restartPlayer() {
    // Seeking first moves playback to the window's default position before prepare reloads the
    // media; calling prepare alone would retry from the old position.
    seekToDefaultPosition()
    prepare()
}

/**
 * Returns `true` if the error caused loss of live edge, else `false`.
 */
fun ExoPlaybackException.isBehindLiveWindow(): Boolean {
    // Only the error code is compared; the cause chain is not inspected.
    return this.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW
}

/**
 * Maps the ExoPlayer error code of [error] to a [PlaybackErrorCode].
 */
fun toPlaybackErrorCode(error: PlaybackException): PlaybackErrorCode {
    // Each listed ExoPlayer code maps to the PlaybackErrorCode of the same name. Any code not
    // listed falls to ERROR_CODE_UNSPECIFIED, so supporting a new code needs its own branch here.
    return when (error.errorCode) {
        PlaybackException.ERROR_CODE_UNSPECIFIED -> PlaybackErrorCode.ERROR_CODE_UNSPECIFIED
        PlaybackException.ERROR_CODE_REMOTE_ERROR -> PlaybackErrorCode.ERROR_CODE_REMOTE_ERROR
        PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW -> PlaybackErrorCode.ERROR_CODE_BEHIND_LIVE_WINDOW
        PlaybackException.ERROR_CODE_TIMEOUT -> PlaybackErrorCode.ERROR_CODE_TIMEOUT
        PlaybackException.ERROR_CODE_FAILED_RUNTIME_CHECK -> PlaybackErrorCode.ERROR_CODE_FAILED_RUNTIME_CHECK

        PlaybackException.ERROR_CODE_IO_UNSPECIFIED -> PlaybackErrorCode.ERROR_CODE_IO_UNSPECIFIED
        PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED -> PlaybackErrorCode.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED
        PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> PlaybackErrorCode.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT
        PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE -> PlaybackErrorCode.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE
        PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS -> PlaybackErrorCode.ERROR_CODE_IO_BAD_HTTP_STATUS
        PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND -> PlaybackErrorCode.ERROR_CODE_IO_FILE_NOT_FOUND
        PlaybackException.ERROR_CODE_IO_NO_PERMISSION -> PlaybackErrorCode.ERROR_CODE_IO_NO_PERMISSION
        PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED -> PlaybackErrorCode.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED
        PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE -> PlaybackErrorCode.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE

        PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED -> PlaybackErrorCode.ERROR_CODE_PARSING_CONTAINER_MALFORMED
        PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED -> PlaybackErrorCode.ERROR_CODE_PARSING_MANIFEST_MALFORMED
        PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED -> PlaybackErrorCode.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED
        PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED -> PlaybackErrorCode.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED

        PlaybackException.ERROR_CODE_DECODER_INIT_FAILED -> PlaybackErrorCode.ERROR_CODE_DECODER_INIT_FAILED
        PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED -> PlaybackErrorCode.ERROR_CODE_DECODER_QUERY_FAILED
        PlaybackException.ERROR_CODE_DECODING_FAILED -> PlaybackErrorCode.ERROR_CODE_DECODING_FAILED
        PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES -> PlaybackErrorCode.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES
        PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED -> PlaybackErrorCode.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED

        PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED -> PlaybackErrorCode.ERROR_CODE_AUDIO_TRACK_INIT_FAILED
        PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED -> PlaybackErrorCode.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED

        PlaybackException.ERROR_CODE_DRM_UNSPECIFIED -> PlaybackErrorCode.ERROR_CODE_DRM_UNSPECIFIED
        PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED -> PlaybackErrorCode.ERROR_CODE_DRM_SCHEME_UNSUPPORTED
        PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED -> PlaybackErrorCode.ERROR_CODE_DRM_PROVISIONING_FAILED
        PlaybackException.ERROR_CODE_DRM_CONTENT_ERROR -> PlaybackErrorCode.ERROR_CODE_DRM_CONTENT_ERROR
        PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED -> PlaybackErrorCode.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED
        PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION -> PlaybackErrorCode.ERROR_CODE_DRM_DISALLOWED_OPERATION
        PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR -> PlaybackErrorCode.ERROR_CODE_DRM_SYSTEM_ERROR
        PlaybackException.ERROR_CODE_DRM_DEVICE_REVOKED -> PlaybackErrorCode.ERROR_CODE_DRM_DEVICE_REVOKED
        PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED -> PlaybackErrorCode.ERROR_CODE_DRM_LICENSE_EXPIRED
        else -> PlaybackErrorCode.ERROR_CODE_UNSPECIFIED
    }
}

/**
 * True only for an ExoPlaybackException carrying the DRM system error code; a plain
 * PlaybackException with the same code gives false.
 */
val PlaybackException.isDrmCodeSystemError: Boolean
    get() = this is ExoPlaybackException && errorCode == PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR

/**
 * Turns the whole stack trace of the cause, nested causes included, into text and searches it for
 * "TextRender". Any frame containing that text, such as one from a TextRenderer class, makes it
 * true; with no cause it is false.
 */
val PlaybackException.isSubtitleRenderingException: Boolean
    get() = this.cause?.stackTraceToString()?.contains("TextRender") == true

/**
 * Classifies a DRM PlaybackException by the HTTP response body of the failed license request:
 * - "no vmp" → [DrmFailureKind.VMP]
 * - "bad system" → [DrmFailureKind.BAD_SYSTEM]
 * - empty body → [DrmFailureKind.COMMON]
 * Returns null for any other body or when no license request failed.
 */
internal fun PlaybackException.toDrmFailureKind(): DrmFailureKind? = when (drmLicenseErrorBody()) {
    "no vmp" -> DrmFailureKind.VMP
    "bad system" -> DrmFailureKind.BAD_SYSTEM
    "" -> DrmFailureKind.COMMON
    else -> null
}

// Looks for DrmSessionException -> MediaDrmCallbackException -> InvalidResponseCodeException.
// Returns the response body as text, "" when the callback failed without a body,
// and null when the error is not a failed DRM callback.
private fun PlaybackException.drmLicenseErrorBody(): String? {
    // Only a DrmSessionException directly under this exception is considered, and its own cause is
    // taken next. A missing link at either step returns null at once.
    val cause = (this.cause as? DrmSession.DrmSessionException)
        ?.cause ?: return null
    val mediaDrmCause = cause as? MediaDrmCallbackException
    if (mediaDrmCause != null) {
        val statusCause: Throwable? = mediaDrmCause.cause
        // If the callback exception's cause is not an InvalidResponseCodeException, the result is
        // the empty string. An empty body gives the same result, and toDrmFailureKind maps it to
        // COMMON.
        val responseBody =
            (statusCause as? HttpDataSource.InvalidResponseCodeException)?.responseBody
        // Example: body bytes spelling "no vmp" decode to "no vmp", which gives VMP. "No VMP" or
        // "no vmp" with a trailing newline match no branch and give null, because matching is
        // exact and case-sensitive.
        return responseBody?.let { String(it, Charsets.UTF_8) }
            ?: ""
    }

    // Reached when the cause of the DrmSessionException is any throwable other than a
    // MediaDrmCallbackException.
    return null
}
