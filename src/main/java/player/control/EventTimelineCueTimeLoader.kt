package player.control

import app.norvator.tv.norvator.model.tvapi.response.CuePoint

/** The player time of the stream's end-credits cue, or -1 without one. */
class EventTimelineCueTimeLoader(private val cues: Lazy<List<CuePoint>?>) : () -> Long {
    override fun invoke(): Long = cues.value?.firstOrNull { it.label == "credits" }?.position ?: -1
}
