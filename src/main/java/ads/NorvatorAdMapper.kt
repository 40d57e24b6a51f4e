/*
 * Converts SmartLib ad breaks into app ad data: each break becomes both a restricted stream
 * interval and a Break with start, stop and duration, in input order.
 */
package ads

import app.norvator.tv.norvator.model.player.Break
import app.norvator.tv.norvator.model.player.PlaybackRestrictions
import app.norvator.tv.norvator.model.player.NorvatorAdData
import app.norvator.tv.norvator.model.player.StreamInterval
import app.norvator.tv.norvator.model.tvapi.mapper.Mapper
import app.norvator.tv.norvator.model.tvapi.response.CuePoint
import tv.broadpeak.smartlib.ad.AdBreakData

object NorvatorAdMapper : Mapper<List<AdBreakData>, NorvatorAdData> {
    override fun map(source: List<AdBreakData>): NorvatorAdData {
        // Stop is start plus duration, so a break at 60000 lasting 30000 gives the interval 60000
        // to 90000 and Break(60000, 90000, 30000); empty input gives empty lists.
        val mappedIntervals = source.map {
            StreamInterval(CuePoint(null, it.startPosition), CuePoint(null, it.startPosition + it.duration))
        }

        val playbackRestrictions = PlaybackRestrictions(true, mappedIntervals, null, null, null)

        val adsTimestampList = source.map {
            Break(
                startPosition = it.startPosition,
                stopPosition = it.startPosition + it.duration,
                duration = it.duration
            )
        }

        return NorvatorAdData(playbackRestrictions = playbackRestrictions, adsTimestampList = adsTimestampList)
    }
}
