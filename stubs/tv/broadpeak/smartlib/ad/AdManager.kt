/* Stand-in for the ad SDK's ad listeners (tv.broadpeak.smartlib): only the members the app uses. */
package tv.broadpeak.smartlib.ad

class AdManager {
    /** Told the stream's ad breaks once they are known. */
    fun interface AdDataListener {
        fun onAdData(adBreakList: List<AdBreakData>)
    }

    /** Told as playback enters and leaves ad breaks and their ads. */
    interface AdEventsListener {
        fun onAdBreakBegin(position: Long, duration: Long, totalNumber: Int)
        fun onAdBegin(position: Long, duration: Long, clickURL: String?, sequenceNumber: Int, totalNumber: Int)
        fun onAdSkippable(adSkippablePosition: Long, adEndPosition: Long, adBreakEndPosition: Long)
        fun onAdEnd()
        fun onAdBreakEnd()
    }
}
