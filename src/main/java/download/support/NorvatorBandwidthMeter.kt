/*
 * Estimates network bitrate for ExoPlayer by listening to data transfers. onTransferStart opens a
 * sample window, onBytesTransferred adds bytes to it, and onTransferEnd closes the sample. Each
 * closed sample is weighted and added to a sliding percentile, whose median becomes the estimate
 * once enough total time or bytes have built up. Overlapping transfers share one window, counted
 * by streamCount. Every sample goes to the registered listeners. The companion keeps one shared
 * meter and replaces it once it is older than a minute.
 */
package download.support

import android.os.Handler
import android.os.SystemClock
import android.util.Log
import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.SlidingPercentile
import com.google.android.exoplayer2.upstream.TransferListener
import com.google.android.exoplayer2.util.Assertions
import kotlin.math.sqrt

class NorvatorBandwidthMeter(
    eventHandler: Handler?, eventListener: BandwidthMeter.EventListener?,
    maxWeight: Int = 2000
) : BandwidthMeter, TransferListener {

    private val eventDispatcher: BandwidthMeter.EventListener.EventDispatcher = BandwidthMeter.EventListener.EventDispatcher()
    /**
     * Holds samples up to a total weight of maxWeight, which defaults to 2000; older samples drop
     * out as new weight arrives.
     */
    private val slidingPercentile: SlidingPercentile

    /**
     * Counts the open transfers; the sample window starts only when this count rises from 0.
     */
    private var streamCount = 0
    private var sampleStartTimeMs: Long = 0
    private var sampleBytesTransferred: Long = 0
    private var totalElapsedTimeMs: Long = 0
    private var totalBytesTransferred: Long = 0
    /**
     * The value -1 means there is no estimate yet; it is also used when the percentile is NaN.
     */
    private var bitrateEstimate: Long

    init {
        // A listener is registered only when both the handler and the listener are non-null.
        eventHandler?.let { handler ->
            eventListener?.let { listener ->
                eventDispatcher.addListener(handler, listener)
            }
        }
        slidingPercentile = SlidingPercentile(maxWeight)
        bitrateEstimate = -1L
    }

    private fun dispatchBandwidthSample(elapsedMs: Int, bytes: Long, bitrate: Long) {
        eventDispatcher.bandwidthSample(elapsedMs, bytes, bitrate)
    }

    override fun addEventListener(eventHandler: Handler, eventListener: BandwidthMeter.EventListener) {
        eventDispatcher.addListener(eventHandler, eventListener)
    }

    @Synchronized
    override fun getBitrateEstimate(): Long = bitrateEstimate

    override fun getTransferListener(): TransferListener = this

    @Synchronized
    override fun onBytesTransferred(
        source: DataSource,
        dataSpec: DataSpec,
        isNetwork: Boolean,
        bytesTransferred: Int
    ) {
        // This only accumulates; onTransferEnd closes the sample and resets the count.
        sampleBytesTransferred += bytesTransferred.toLong()
    }

    @Synchronized
    override fun onTransferEnd(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
        // An end without a matching start fails here.
        Assertions.checkState(streamCount > 0)
        val nowMs = SystemClock.elapsedRealtime()
        val sampleElapsedTimeMs = (nowMs - sampleStartTimeMs).toInt()
        totalElapsedTimeMs += sampleElapsedTimeMs.toLong()
        totalBytesTransferred += sampleBytesTransferred
        // A zero-length sample is not added, which avoids dividing by zero, but it is still
        // dispatched below.
        if (sampleElapsedTimeMs > 0) {
            // For example, 500,000 bytes in 1,000 ms gives 500000*8000/1000 = 4,000,000 bits per
            // second with a weight of sqrt(500000) ≈ 707.
            val bitsPerSecond = (sampleBytesTransferred * 8000).toFloat() / sampleElapsedTimeMs
            val sampleWeight = sqrt(sampleBytesTransferred.toDouble()).toInt()
            slidingPercentile.addSample(sampleWeight, bitsPerSecond)
            // The totals are never reset, so once 2000 ms or 256 KiB has been reached over this
            // meter's lifetime, every later sample updates the estimate.
            if (totalElapsedTimeMs >= ELAPSED_MILLIS_FOR_ESTIMATE || totalBytesTransferred >= BYTES_TRANSFERRED_FOR_ESTIMATE) {
                val bitrateEstimateFloat = slidingPercentile.getPercentile(0.5f)
                bitrateEstimate =
                    if (bitrateEstimateFloat.isNaN()) -1L else bitrateEstimateFloat.toLong()
            }
        }
        // Listeners get the current estimate, which may still be -1.
        dispatchBandwidthSample(sampleElapsedTimeMs, sampleBytesTransferred, bitrateEstimate)
        streamCount--
        if (streamCount > 0) {
            // If other transfers are still open, the next sample starts now; if none are open,
            // onTransferStart sets the start time instead.
            sampleStartTimeMs = nowMs
        }
        sampleBytesTransferred = 0
    }

    /**
     * Initialization is ignored; timing starts at onTransferStart.
     */
    override fun onTransferInitializing(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
    }

    @Synchronized
    override fun onTransferStart(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
        if (streamCount == 0) {
            sampleStartTimeMs = SystemClock.elapsedRealtime()
        }
        streamCount++
    }

    override fun removeEventListener(eventListener: BandwidthMeter.EventListener) {
        eventDispatcher.removeListener(eventListener)
    }

    companion object {

        private const val TAG = "NorvatorBandwidthMeter"
        private const val BANDWIDTH_REMEMBER_DURATION_MS = 60 * 1000L
        private const val ELAPSED_MILLIS_FOR_ESTIMATE = 2000
        private const val BYTES_TRANSFERRED_FOR_ESTIMATE = 256 * 1024

        /**
         * The shared meter and its creation time, both guarded by LOCK.
         */
        private var currentMeter: NorvatorBandwidthMeter? = null
        private var createdAtMs = 0L

        private val LOCK = Any()

        // Shares one meter, replaced once it is older than BANDWIDTH_REMEMBER_DURATION_MS
        fun obtainMeter(now: Long): NorvatorBandwidthMeter = synchronized(LOCK) {
            // createdAtMs is set only on creation, so reuse does not extend the 60 s lifetime.
            currentMeter = if (currentMeter == null || now - createdAtMs > BANDWIDTH_REMEMBER_DURATION_MS) {
                if (currentMeter == null) {
                    Log.i(TAG, "Initializing bandwidth statistics")
                } else {
                    Log.i(TAG, "Reinitializing bandwidth statistics")
                }
                // The time base is whatever the caller passes. For example, a meter created at
                // 10,000 is replaced by a call at 70,001 (difference 60,001 > 60,000) but reused
                // by a call at 70,000.
                createdAtMs = now
                // The replacement has no listeners and starts with an estimate of -1.
                NorvatorBandwidthMeter(null, null)
            } else {
                Log.d(TAG, "Reusing bandwidth statistics")
                currentMeter
            }
            currentMeter!!
        }

    }

}
