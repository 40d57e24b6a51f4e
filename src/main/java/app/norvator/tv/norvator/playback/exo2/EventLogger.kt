/*
 * Listens to player, analytics and media source events. It logs player errors and completed loads
 * under one tag, and hands the format of each video downstream change to formatListener. Only
 * three callbacks are overridden; the rest keep the interfaces' default behaviour.
 */
package app.norvator.tv.norvator.playback.exo2

import android.util.Log
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener

/** Logs the player's events and reports each new video format to [formatListener]. */
class EventLogger : Player.Listener, AnalyticsListener, MediaSourceEventListener {

    /**
     * Set by the owner. While it is null, format changes are dropped.
     */
    var formatListener: ((Format?) -> Unit)? = null

    /**
     * Logs the error's code name together with its stack trace at error level.
     */
    override fun onPlayerError(error: PlaybackException) {
        Log.e(TAG, "player error ${error.errorCodeName}", error)
    }

    override fun onLoadCompleted(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        Log.d(TAG, "loaded ${loadEventInfo.uri}")
    }

    /**
     * Only video format changes reach the listener; audio and text changes are ignored. The format
     * passed on may be null.
     */
    override fun onDownstreamFormatChanged(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, mediaLoadData: MediaLoadData) {
        if (mediaLoadData.trackType == C.TRACK_TYPE_VIDEO) formatListener?.invoke(mediaLoadData.trackFormat)
    }

    companion object {
        private const val TAG = "EventLogger"
    }
}
