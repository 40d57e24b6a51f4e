package app.norvator.tv.norvator.model.tvapi.mapper

import app.norvator.tv.norvator.model.player.response.MediaUrl
import app.norvator.tv.norvator.model.tvapi.response.CuePoint

/** The stream's timeline events as cue points in player time (milliseconds, less the offset). */
object EventTimelineCueMapper {
    fun map(events: List<MediaUrl.TimelineEvent>, offset: Long): List<CuePoint> =
        events.map { CuePoint(it.type, it.time * 1000 - offset) }
}
