// A stand-in for the app's backend, written from the app's callers (ApiService, its models and view
// models): the HTTP server and its routing. REST answers live under /api/, files (uploads, the
// generated images) under /files/, the bug-report form at its own root path, the chat hub at /chat; every answer is
// computed from the in-memory state in State.kt. Endpoints are added as routes, grouped by area
// (Accounts.kt, Projects.kt, Comments.kt, Blog.kt, Orders.kt, Chat.kt, Hub.kt, Reports.kt, Pages.kt).
package com.valvodor.stubs

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.io.IOException
import java.net.InetAddress
import java.net.URLDecoder

/**
 * Answers one route: gets the request and the caller (found from the Authorization header, or null)
 * and returns the answer. A MockResponse is sent as it is (e.g. a WebSocket upgrade); anything else
 * is sent as JSON with HTTP 200. Throwing HttpError sends that status instead.
 */
typealias Handler = (RecordedRequest, User?) -> Any?

class HttpError(val code: Int, message: String) : RuntimeException(message)

/** The app's JSON envelope: {status, message, obj}. */
data class Envelope(val status: Boolean, val message: String?, val obj: Any? = null)

val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()

/** The request's JSON body as T; a missing or malformed body is HTTP 400. */
inline fun <reified T> RecordedRequest.json(): T {
    val parsed: T? = try {
        gson.fromJson(body.clone().readUtf8(), T::class.java)
    } catch (e: JsonParseException) {
        null
    }
    return parsed ?: throw HttpError(400, "expected a JSON body")
}

/** The parts of a multipart/form-data body by name; anything else is HTTP 400. */
fun RecordedRequest.multipart(): Map<String, StoredFile> {
    val boundary = getHeader("Content-Type")?.toMediaTypeOrNull()?.parameter("boundary")
        ?: throw HttpError(400, "expected multipart/form-data")
    val parts = HashMap<String, StoredFile>()
    try {
        MultipartReader(body.clone(), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val disposition = part.headers["Content-Disposition"].orEmpty()
                val name = Regex("""\bname="([^"]*)"""").find(disposition)?.groupValues?.get(1) ?: continue
                parts[name] = StoredFile(part.headers["Content-Type"] ?: "", part.body.readByteArray())
            }
        }
    } catch (e: IOException) {
        throw HttpError(400, "bad multipart body: ${e.message}")
    }
    return parts
}

/** A query parameter as text; null when absent. */
fun RecordedRequest.query(name: String): String? = requestUrl?.queryParameter(name)

/** A query parameter as a number; null when absent, HTTP 400 when not a number. */
fun RecordedRequest.int(name: String): Int? =
    query(name)?.let { it.toIntOrNull() ?: throw HttpError(400, "$name must be a number") }

/** The fields of an application/x-www-form-urlencoded body. */
fun RecordedRequest.form(): Map<String, String> =
    body.clone().readUtf8().split('&').filter { it.isNotEmpty() }.associate { pair ->
        val (k, v) = (pair.split('=', limit = 2) + "").take(2)
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    }

/** One page of a list as the app reads it: {numberResults, page, pages: [1..n], results}. */
class Page<T>(val numberResults: Int, val page: Int, val pages: List<Int>, val results: List<T>)

/** Page [page] (from 1) of [take] items, each turned into what is answered by [out]. */
fun <T, R> List<T>.page(page: Int, take: Int, out: (T) -> R): Page<R> {
    val p = page.coerceAtLeast(1)
    val t = take.coerceAtLeast(1)
    return Page(size, p, (1..(size + t - 1) / t).toList(), drop((p - 1) * t).take(t).map(out))
}

class StubServer {
    val state = State()
    val sms = Sms()
    private val server = MockWebServer()
    private val routes = HashMap<String, Handler>()

    val port: Int get() = server.port
    /** Scheme, host and port, without a trailing slash, e.g. "http://127.0.0.1:8787". */
    val origin: String get() = "http://127.0.0.1:$port"
    /** What the app's Retrofit base URL is set to, e.g. "http://127.0.0.1:8787/api/". */
    val baseUrl: String get() = "$origin/api/"

    init {
        state.files["/files/sample.mp4"] = StoredFile("video/mp4", resource("files/sample.mp4"))
        accountRoutes()
        projectRoutes()
        commentRoutes()
        blogRoutes()
        orderRoutes()
        chatRestRoutes()
        chatHubRoutes()
        reportRoutes()
        pageRoutes()
    }

    /**
     * Adds a route; key is "METHOD path" with the path after /api/, e.g. "POST code", or with a
     * path from the server's root when it starts with "/", e.g. "POST /Service/Form/Send/v-1"
     * (case ignored).
     */
    fun route(key: String, handler: Handler) {
        routes[key.lowercase()] = handler
    }

    /** Adds a route that needs a signed-in caller; without one it answers HTTP 401. */
    fun authed(key: String, handler: (RecordedRequest, User) -> Any?) =
        route(key) { request, user -> handler(request, user ?: throw HttpError(401, "not signed in")) }

    /** Starts on 127.0.0.1; port 0 picks a free one (see [port], [baseUrl]). */
    fun start(port: Int = 0) {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
    }

    fun shutdown() = server.shutdown()

    private fun answer(request: RecordedRequest): MockResponse {
        val path = request.requestUrl?.encodedPath ?: "/"
        return try {
            if (request.method == "GET" && path.startsWith("/files/")) {
                val file = synchronized(state) { state.files[path] } ?: throw HttpError(404, "no file $path")
                MockResponse().setHeader("Content-Type", file.contentType.ifEmpty { "application/octet-stream" })
                    .setBody(Buffer().write(file.bytes))
            } else {
                val route = if (path.startsWith("/api/")) path.removePrefix("/api/").trimEnd('/') else path
                val handler = routes["${request.method} $route".lowercase()]
                    ?: throw HttpError(404, "no route for ${request.method} $path")
                val result = synchronized(state) {
                    handler(request, state.userFor(request.getHeader("Authorization")))
                }
                result as? MockResponse ?: jsonResponse(200, result)
            }
        } catch (e: HttpError) {
            if (e.code == 404) println("stubs: ${e.message}")
            jsonResponse(e.code, Envelope(false, e.message))
        } catch (e: Exception) {
            e.printStackTrace()
            jsonResponse(500, Envelope(false, e.toString()))
        }
    }

    private fun jsonResponse(code: Int, body: Any?) = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(gson.toJson(body))
}

/** Runs the stand-in alone: `mvn -q -pl stubs exec:java [-Dstubs.port=8787]`. */
fun main() {
    val server = StubServer()
    server.start(System.getProperty("stubs.port")?.toInt() ?: 8787)
    println("Stub backend at ${server.baseUrl} (sign-in SMS codes are printed here)")
    Thread.currentThread().join()
}
