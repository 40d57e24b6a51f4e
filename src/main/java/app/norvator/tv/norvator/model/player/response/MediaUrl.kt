package app.norvator.tv.norvator.model.player.response

import app.norvator.tv.norvator.model.player.PlaybackRestrictions
import app.norvator.tv.norvator.model.player.TvApiSubtitles
import app.norvator.tv.norvator.model.tvapi.response.ShortStopMarker

/** The backend's answer to a media URL request: the stream of an asset and how to play it. */
data class MediaUrl(
    val url: String,
    val mediaType: String,
    val drm: Drm? = null,
    val subtitles: List<TvApiSubtitles>? = null,
    val marker: ShortStopMarker? = null,
    val playbackRestrictions: PlaybackRestrictions? = null,
    val eventTimeline: List<TimelineEvent>? = null,
    val statsBlob: String? = null,
    val statsAssetType: String? = null,
    val statsChannelName: String? = null,
    val statsOwnerName: String? = null,
    val statsSessionId: String? = null,
) {
    data class Drm(val licenseUrl: String?, val refreshAfter: Long?)

    /** A stream event: its type and its time in seconds from the stream's start. */
    data class TimelineEvent(val type: String, val time: Long)
}
