/*
 * Tests that a SmartLib streaming session resolves URLs served by a local TvApiServer.
 */
package ads

import backend.TvApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import tv.broadpeak.smartlib.SmartLib

class UrlResolverTest {
    private lateinit var server: TvApiServer

    @Before
    fun start() {
        // A fresh server is started before each test and stopped after it.
        server = TvApiServer().start()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun theSessionsUrlIsTakenWhenItHasOneTheCurrentOneWhenNotAndNoneOnError() {
        val session = SmartLib.getInstance().createStreamingSession()
        val stream = server.baseUrl + "stream/vod-ads/index.m3u8"

        // The ad stream comes back with the session's query appended, a plain MP4 comes back
        // unchanged, and a URL on port 1 on the loopback address gives null.
        assertEquals("$stream?session=1", session.resolveUrl(stream))
        assertEquals(server.baseUrl + "stream/clip-mp4/video.mp4", session.resolveUrl(server.baseUrl + "stream/clip-mp4/video.mp4"))
        assertNull(session.resolveUrl("http://127.0.0.1:1/unreachable.m3u8"))
    }
}
