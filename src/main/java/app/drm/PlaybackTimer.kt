package app.drm

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Watches the progress of playback and tells the listener once the position reaches the cue
 * point: [secondsBeforeEnd] before the end (or before the end time set), less the offset.
 */
class PlaybackTimer(
    private val scope: CoroutineScope,
    private val progress: () -> Long,
    private val duration: () -> Long,
) {
    private var job: Job? = null
    private var endTime: Long? = null

    fun start(secondsBeforeEnd: Long?, listener: PlayerTimerListener, offsetSeconds: Long) {
        cancel()
        secondsBeforeEnd ?: return
        job = scope.launch {
            while (isActive) {
                val end = endTime ?: duration()
                val cue = end - (secondsBeforeEnd + offsetSeconds.coerceAtLeast(0)) * 1000
                if (end > 0 && progress() >= cue) {
                    listener.onCuePointReached()
                    return@launch
                }
                delay(1000)
            }
        }
    }

    fun setEnd(endTime: Long) {
        this.endTime = endTime
    }

    fun cancel() {
        job?.cancel()
        job = null
    }

    fun clear() {
        cancel()
        endTime = null
    }
}
