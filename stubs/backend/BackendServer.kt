// Stand-in for the app's backend (the *.example hosts, which can't be had here): one small HTTP
// server on this machine (JDK's com.sun.net.httpserver, loopback, a free port), answering the paths
// the app's jobs call with JSON in the shape the app parses. Each part of the app adds its paths in
// its own file, an object `backend.<Part>Routes : Routes` (see PARTS); nothing else needs changing.
// The app's host setting names api.localhost; start() sets the system property backend.port, which
// OkGo's client uses to reach loopback names that carry no port of their own.
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.Executors

object BackendServer {

    /** The route files of the parts, tried in this order; a part without one is skipped. */
    private val PARTS = listOf("Core", "Home", "Bazi", "Compass", "Chat", "Community", "Ziwei", "Flutter", "Login", "Pay")

    private var server: HttpServer? = null
    private val router = Router()

    /** The port the server listens on. */
    @JvmStatic
    val port: Int
        get() = (server ?: throw IllegalStateException("not started")).address.port

    /** host:port of the server under a loopback name (the app reaches it as api.localhost). */
    @JvmStatic
    val host: String
        get() = "api.localhost:$port"

    /** Starts the server once (later calls only make it the one the app reaches). */
    @JvmStatic
    @Synchronized
    fun start(): Int {
        if (server == null) {
            registerParts()
            val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            s.executor = Executors.newCachedThreadPool { r -> Thread(r, "backend").apply { isDaemon = true } }
            s.createContext("/") { exchange -> answer(exchange) }
            s.start()
            server = s
        }
        System.setProperty("backend.port", port.toString())
        return port
    }

    /** Puts the parts' own answers back where route() replaced them. */
    @JvmStatic
    @Synchronized
    fun restoreRoutes() = registerParts()

    private fun registerParts() {
        for (part in PARTS) {
            val routes = try {
                Class.forName("backend.${part}Routes")
            } catch (e: ClassNotFoundException) {
                continue
            }
            val instance = runCatching { routes.getField("INSTANCE").get(null) }
                .getOrElse { routes.getDeclaredConstructor().newInstance() }
            (instance as Routes).register(router)
        }
    }

    /** Adds or replaces the answer for method and path (method "*" for any); the test's BackendRule puts the part's own back after it. */
    @JvmStatic
    fun route(method: String, path: String, handler: (BackendRequest) -> BackendResponse) {
        router.add(method, path, handler)
    }

    private fun answer(exchange: HttpExchange) {
        val response = try {
            val request = BackendRequest.from(exchange)
            router.find(request.method, request.path)?.invoke(request)
                ?: BackendResponse.error(404, "no route for ${request.method} ${request.path}")
        } catch (e: Exception) {
            BackendResponse.error(500, e.toString())
        }
        val bytes = response.body.toByteArray(StandardCharsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", response.contentType)
        exchange.sendResponseHeaders(response.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}

/** What a part's route file gives: its paths. */
interface Routes {
    fun register(router: Router)
}

class Router {
    private val handlers = java.util.concurrent.ConcurrentHashMap<String, (BackendRequest) -> BackendResponse>()

    fun add(method: String, path: String, handler: (BackendRequest) -> BackendResponse) {
        handlers["${method.uppercase()} $path"] = handler
    }

    fun get(path: String, handler: (BackendRequest) -> BackendResponse) = add("GET", path, handler)

    fun post(path: String, handler: (BackendRequest) -> BackendResponse) = add("POST", path, handler)

    /** Any method. */
    fun any(path: String, handler: (BackendRequest) -> BackendResponse) = add("*", path, handler)

    fun find(method: String, path: String): ((BackendRequest) -> BackendResponse)? =
        handlers["${method.uppercase()} $path"] ?: handlers["* $path"]
}

/** One request as the server got it: method, path, parameters (query and form), headers, body. */
class BackendRequest(
    val method: String,
    val path: String,
    val params: Map<String, List<String>>,
    val headers: Map<String, String>,
    val body: String
) {
    /** The first value of a query or form parameter. */
    fun param(name: String): String? = params[name]?.firstOrNull()

    fun header(name: String): String? = headers[name.lowercase()]

    companion object {
        fun from(exchange: HttpExchange): BackendRequest {
            val body = exchange.requestBody.use { String(it.readBytes(), StandardCharsets.UTF_8) }
            val params = LinkedHashMap<String, MutableList<String>>()
            parseForm(exchange.requestURI.rawQuery, params)
            val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
            if (type.startsWith("application/x-www-form-urlencoded")) parseForm(body, params)
            val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to (it.value.firstOrNull() ?: "") }
            return BackendRequest(exchange.requestMethod.uppercase(), exchange.requestURI.path, params, headers, body)
        }

        private fun parseForm(text: String?, into: MutableMap<String, MutableList<String>>) {
            if (text.isNullOrEmpty()) return
            for (pair in text.split("&")) {
                if (pair.isEmpty()) continue
                val i = pair.indexOf('=')
                val key = URLDecoder.decode(if (i < 0) pair else pair.substring(0, i), "UTF-8")
                val value = if (i < 0) "" else URLDecoder.decode(pair.substring(i + 1), "UTF-8")
                into.getOrPut(key) { ArrayList() }.add(value)
            }
        }
    }
}

/** An answer: status and body (JSON unless said otherwise). */
class BackendResponse(val status: Int, val body: String, val contentType: String = "application/json; charset=utf-8") {
    companion object {
        private val gson = com.google.gson.GsonBuilder().serializeNulls().create()

        /** value as JSON, status 200. */
        @JvmStatic
        fun json(value: Any?): BackendResponse = BackendResponse(200, gson.toJson(value))

        /** The envelope most of the backend's APIs answer with: {"code":200,"msg":"成功","data":...}. */
        @JvmStatic
        fun data(data: Any?): BackendResponse = json(mapOf("code" to 200, "msg" to "成功", "data" to data))

        @JvmStatic
        fun error(status: Int, msg: String): BackendResponse =
            BackendResponse(status, gson.toJson(mapOf("code" to status, "msg" to msg)))
    }
}
