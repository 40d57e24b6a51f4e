/*
 * Stand-in for the TV API backend, which can't be had here. A small HTTP server on the JDK's
 * HttpServer that answers the calls the app's data layer makes, computing each answer from the
 * catalogue it loads (stubs/backend/catalogue.json): queries filter and page it, login checks the
 * devices it holds, writes change its in-memory state.
 */
package backend

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

class TvApiServer(catalogue: JsonObject = loadCatalogue(), port: Int = 0) {

    /** One request as a route sees it. */
    class Call(val method: String, val path: String, val query: Map<String, String>, val body: String, val token: String?) {
        fun json(): JsonObject = JsonParser.parseString(body.ifEmpty { "{}" }).asJsonObject
    }

    /** A reply; [bytes], when given, are sent as they are (an image). */
    class Reply(val status: Int, val body: JsonElement?, val headers: Map<String, String> = emptyMap(), val bytes: ByteArray? = null)

    /** A route whose handler answers null leaves the call to the next route that matches. */
    private class Route(val method: String, val path: Regex, val handle: (Call, MatchResult) -> Reply?)

    /** The catalogue as it stands now; writes change it. */
    val state: JsonObject = catalogue.deepCopy()

    /** "METHOD path" of every request served, in order, for tests to see what reached the backend. */
    val requests = CopyOnWriteArrayList<String>()

    private val routes = mutableListOf<Route>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    val session = SessionRoutes(this)
    val player = PlayerRoutes(this)

    init {
        PaymentRoutes(this)
        LibraryRoutes(this)
        DiscoveryRoutes(this)
        AccountRoutes(this)
        SettingsRoutes(this)
        ContentRoutes(this)
        GuideRoutes(this)
        ShortsRoutes(this)
        server.createContext("/") { serve(it) }
    }

    val port: Int get() = server.address.port

    /** The app's base URL for this server. */
    val baseUrl: String get() = "http://127.0.0.1:$port/tvapi/"

    fun route(method: String, path: String, handle: (Call, MatchResult) -> Reply?) {
        routes += Route(method, Regex(path), handle)
    }

    fun start(): TvApiServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun serve(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/tvapi/")
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }.associate {
            val (name, value) = it.split("=", limit = 2)
            URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }
        val call = Call(
            exchange.requestMethod, path, query,
            exchange.requestBody.readBytes().toString(Charsets.UTF_8),
            exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        )
        requests += "${call.method} $path"
        val reply = routes.firstNotNullOfOrNull { route ->
            route.path.matchEntire(path)?.takeIf { route.method == call.method }?.let { route.handle(call, it) }
        } ?: error(404, "Not found: $path")
        // A reply that names its own content type (a playlist, a subtitle file) is sent as text.
        val raw = "Content-Type" in reply.headers && reply.body?.isJsonPrimitive == true
        val bytes = reply.bytes ?: reply.body?.let { if (raw) it.asString.toByteArray() else gson.toJson(it).toByteArray() } ?: ByteArray(0)
        reply.headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
        if ("Content-Type" !in reply.headers) exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        val gson = Gson()

        fun ok(body: Any?): Reply = Reply(200, gson.toJsonTree(body))

        /** The backend's error: a message, and what the app shows and how long it waits. */
        fun error(status: Int, message: String, label: String? = null, backoff: Long? = null): Reply =
            Reply(status, JsonObject().apply {
                addProperty("message", message)
                label?.let { addProperty("label", it) }
                backoff?.let { addProperty("backoff", it) }
            })

        fun loadCatalogue(): JsonObject =
            JsonParser.parseString(File("stubs/backend/catalogue.json").readText()).asJsonObject

        /** Runs the stand-in alone: `port` from the system property tvapi.port (default 8089). */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = TvApiServer(port = System.getProperty("tvapi.port", "8089").toInt()).start()
            println("TV API stand-in at ${server.baseUrl}")
        }
    }
}
