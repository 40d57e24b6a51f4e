/*
 * Stand-in for the TV API backend (see TvApiServer): playback. The assets that can be played
 * (catalogue "playback".streams), their media URLs, and the streams themselves as the stream
 * server would serve them: an HLS stream opens a session (a redirect to the session's playlist),
 * its playlist holds the ad breaks as cue points (#EXT-X-CUE-OUT); DASH and progressive streams,
 * subtitle files and the DRM licence server.
 */
package backend

import backend.TvApiServer.Companion.error
import backend.TvApiServer.Companion.ok
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.util.concurrent.atomic.AtomicInteger

class PlayerRoutes(private val server: TvApiServer) {

    private val sessions = AtomicInteger()

    private fun stream(id: String): JsonObject? =
        server.state.getAsJsonObject("playback")?.getAsJsonArray("streams")?.map { it.asJsonObject }?.firstOrNull { it["id"].asString == id }

    private fun text(body: String, type: String) = TvApiServer.Reply(200, JsonPrimitive(body), mapOf("Content-Type" to type))

    private fun notFound(id: String) = error(404, "No stream for $id", "sg.ui.error.player.stream_problem")

    init {
        server.route("GET", "assets/([^/]+)") { _, match ->
            stream(match.groupValues[1])?.let { stream ->
                ok(JsonObject().apply {
                    listOf("id", "title", "description", "type", "ageRating", "ratingCategories").forEach { key -> stream[key]?.let { add(key, it) } }
                })
            } // An asset without a stream is the catalogue's (DiscoveryRoutes).
        }
        server.route("POST", "assets/([^/]+)/mediaurl") { _, match -> stream(match.groupValues[1])?.let { ok(mediaUrl(it)) } ?: notFound(match.groupValues[1]) }
        server.route("GET", "stream/([^/]+)/index.m3u8") { call, match ->
            val streamEntry = stream(match.groupValues[1]) ?: return@route notFound(match.groupValues[1])
            val session = call.query["session"]
                ?: return@route TvApiServer.Reply(302, null, mapOf("Location" to "index.m3u8?session=${sessions.incrementAndGet()}"))
            val codecs = if (streamEntry["audioOnly"]?.asBoolean == true) "mp4a.40.2" else "avc1.4d401f,mp4a.40.2"
            text("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000,CODECS=\"$codecs\"\nmedia.m3u8?session=$session\n", HLS)
        }
        server.route("GET", "stream/([^/]+)/media.m3u8") { _, match -> stream(match.groupValues[1])?.let { text(mediaPlaylist(it), HLS) } ?: notFound(match.groupValues[1]) }
        // Each segment is answered with an empty body, whereas a real stream server sends the
        // segment's media data.
        server.route("GET", "stream/([^/]+)/seg\\d+\\.ts") { _, _ -> text("", "video/mp2t") }
        server.route("GET", "stream/([^/]+)/manifest.mpd") { _, match -> stream(match.groupValues[1])?.let { text(dashManifest(it), "application/dash+xml") } ?: notFound(match.groupValues[1]) }
        // The stand-in has no media data: a player reading a progressive file finds no container it knows.
        server.route("GET", "stream/([^/]+)/video.mp4") { _, _ -> text("no media data", "video/mp4") }
        server.route("GET", "stream/([^/]+)/subtitles_(\\w+).srt") { _, match ->
            text("1\n00:00:01,000 --> 00:00:04,000\n${match.groupValues[2]}\n", "application/x-subrip")
        }
        // The licence server refuses what the catalogue says it refuses (e.g. "no vmp").
        server.route("POST", "license/([^/]+)") { _, match ->
            val refusal = stream(match.groupValues[1])?.get("licenceRefusal")?.asString
            if (refusal != null) text(refusal, "text/plain").let { TvApiServer.Reply(403, it.body, it.headers) } else text("", "application/octet-stream")
        }
    }

    private fun mediaUrl(stream: JsonObject): JsonObject {
        val id = stream["id"].asString
        val type = stream["mediaType"].asString
        val base = "${server.baseUrl}stream/$id/"
        return JsonObject().apply {
            addProperty("url", base + when (type) { "HLS" -> "index.m3u8"; "DASH" -> "manifest.mpd"; else -> "video.mp4" })
            addProperty("mediaType", type)
            addProperty("statsSessionId", "$id-${sessions.get()}")
            if (type == "DASH") add("drm", JsonObject().apply {
                addProperty("licenseUrl", "${server.baseUrl}license/$id")
                addProperty("refreshAfter", 300)
            })
            stream.getAsJsonArray("subtitles")?.let { subs ->
                add("subtitles", com.google.gson.JsonArray().apply {
                    subs.forEach { sub ->
                        val language = sub.asJsonObject["language"].asString
                        add(JsonObject().apply {
                            addProperty("url", "${base}subtitles_$language.srt")
                            addProperty("language", language)
                            addProperty("type", sub.asJsonObject["type"].asString)
                        })
                    }
                })
            }
        }
    }

    /** The stream's segments, with a cue-out/cue-in pair around each ad break's segments. */
    private fun mediaPlaylist(stream: JsonObject): String {
        val seconds = stream["segmentSeconds"].asInt
        val breaks = stream.getAsJsonArray("adBreaks")?.map { it.asJsonObject["at"].asInt to it.asJsonObject["segments"].asInt }.orEmpty()
        return buildString {
            append("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:$seconds\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n")
            repeat(stream["segments"].asInt) { i ->
                breaks.firstOrNull { it.first == i }?.let { append("#EXT-X-CUE-OUT:${it.second * seconds}\n") }
                append("#EXTINF:$seconds.0,\nseg$i.ts\n")
                if (breaks.any { it.first + it.second - 1 == i }) append("#EXT-X-CUE-IN\n")
            }
            append("#EXT-X-ENDLIST\n")
        }
    }

    private fun dashManifest(stream: JsonObject): String {
        val duration = stream["segments"].asInt * stream["segmentSeconds"].asInt
        return """<?xml version="1.0"?><MPD xmlns="urn:mpeg:dash:schema:mpd:2011" type="static" mediaPresentationDuration="PT${duration}S" minBufferTime="PT2S">""" +
            """<Period><AdaptationSet mimeType="audio/mp4" codecs="mp4a.40.2"><Representation id="a" bandwidth="128000"><BaseURL>video.mp4</BaseURL></Representation></AdaptationSet></Period></MPD>"""
    }

    companion object {
        private const val HLS = "application/vnd.apple.mpegurl"
    }
}
