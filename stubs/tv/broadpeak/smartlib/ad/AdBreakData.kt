/* Stand-in for the ad SDK's ad break (tv.broadpeak.smartlib): where it starts and how long it lasts, in ms. */
package tv.broadpeak.smartlib.ad

data class AdBreakData(val startPosition: Long, val duration: Long)
