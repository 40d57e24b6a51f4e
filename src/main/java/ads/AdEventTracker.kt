/*
 * Tracks ad playback state from the ad listener callbacks and forwards it as progress and
 * break-end events to an AdsManager.AdsCallback. onAdBreakBegin sets the break end time and ad
 * count, and onAdBegin fills the per-ad fields. onAdEnd and onAdBreakEnd clear parts of that
 * state. reportAdProgress reads the fields these callbacks share and reports only while they
 * describe an active ad.
 */
package ads

import android.util.Log
import tv.broadpeak.smartlib.ad.AdManager

class AdEventTracker(private val callback: AdsManager.AdsCallback) : AdManager.AdEventsListener {

    private var _position: Long? = null
    private var _currentAdDuration: Long? = null
    private var _adBreakEndTime: Long? = null
    private var _clickURL: String? = null
    private var _adIndex: Int? = null
    private var _adsCount: Int? = null

    private var _skippable: Boolean = false
    private var _skippableAfter: Long? = null


    /**
     * Reports only when index, count and position are all set. onAdEnd clears _adIndex, so nothing
     * is reported between ads. The stream timestamp is used when present, and streamProgress
     * otherwise.
     */
    fun reportAdProgress(streamProgress: Long, streamTimeStamp: Long?) {
        val adIndex = _adIndex
        val adsCount = _adsCount
        val adPosition = _position
        if (adIndex != null && adsCount != null && adPosition != null) {
            val timestamp = streamTimeStamp ?: streamProgress
            callback.onAdProgress(
                timestamp,
                adPosition,
                adIndex,
                adsCount,
                _currentAdDuration,
                _adBreakEndTime,
                _skippable,
                _skippableAfter
            )
        }
    }

    override fun onAdBegin(position: Long, duration: Long, clickURL: String?, sequenceNumber: Int, totalNumber: Int) {
        Log.d(TAG, "onAdBegin: position: $position, ad duration: $duration")
        _position = position
        _clickURL = clickURL
        _adIndex = sequenceNumber
        _adsCount = totalNumber
        _currentAdDuration = duration
        // Each ad starts unskippable until its own onAdSkippable.
        _skippable = false
        _skippableAfter = null
    }

    override fun onAdEnd() {
        Log.d(TAG, "onAdEnd")
        // _position, _adsCount and the skip fields survive this call, but reportAdProgress still
        // stops because _adIndex is now null.
        _clickURL = null
        _adIndex = null
        _currentAdDuration = null
    }

    override fun onAdBreakBegin(position: Long, duration: Long, totalNumber: Int) {
        // Stores the absolute end of the break; for example, position 60000 and duration 30000
        // give 90000.
        _adBreakEndTime = (position + duration)
        _adsCount = totalNumber
        Log.d(TAG, "onAdBreakBegin")
    }

    override fun onAdBreakEnd() {
        Log.d(TAG, "onAdBreakEnd")
        _adsCount = null
        _adBreakEndTime = null
        // Skip state also resets here, at the end of the break.
        _skippable = false
        _skippableAfter = null

        // The callback's onAdEnd fires once, when the whole break ends, not after each ad.
        callback.onAdEnd()
    }

    override fun onAdSkippable(
        adSkippablePosition: Long,
        adEndPosition: Long,
        adBreakEndPosition: Long
    ) {
        _skippable = true
        // Kept until the next onAdBegin or onAdBreakEnd resets it. The end positions passed here
        // are not stored.
        _skippableAfter = adSkippablePosition
    }

    companion object {
        private const val TAG = "AcmeBpk"
    }

}
