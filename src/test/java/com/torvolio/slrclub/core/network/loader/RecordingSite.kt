package com.torvolio.slrclub.core.network.loader

import com.sun.net.httpserver.HttpServer
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import unnamed.ParserConfigContainer
import java.io.Closeable
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A local HTTP server on 127.0.0.1 (ephemeral port) that answers with canned samples and records
 * every request. [client] sends every request to it whatever host the loader asked for; the asked-for
 * host is kept in the recorded request.
 */
class RecordingSite : Closeable {
    class Recorded(
        val method: String,
        val host: String,
        val path: String,
        val query: String?,
        val referer: String?,
        val body: String,
        val headers: Map<String, String>,
    ) {
        /** The body read as an url-encoded form. */
        fun form(): Map<String, String> = body.split("&").filter { it.isNotEmpty() }.associate {
            val key = it.substringBefore("=")
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
        }
    }

    private class Answer(val status: Int, val body: String, val contentType: String)

    private val answers = LinkedHashMap<String, Answer>()
    val requests = CopyOnWriteArrayList<Recorded>()

    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val uri = exchange.requestURI
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            requests += Recorded(
                exchange.requestMethod,
                exchange.requestHeaders.getFirst(ORIGINAL_HOST) ?: "",
                uri.rawPath,
                uri.rawQuery,
                exchange.requestHeaders.getFirst("Referer"),
                body,
                exchange.requestHeaders.entries.associate { (key, values) -> key.lowercase() to values.first() },
            )
            // An answer registered with its query wins over one registered for the path alone.
            val answer = synchronized(answers) {
                answers[uri.rawPath + "?" + uri.rawQuery] ?: answers[uri.rawPath]
            } ?: Answer(404, "not found", "text/plain")
            val bytes = answer.body.toByteArray(Charsets.UTF_8)
            exchange.responseHeaders.add("Content-Type", answer.contentType)
            exchange.sendResponseHeaders(answer.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    /** Answers requests for pathAndQuery ("/a/b" or "/a/b?x=1", raw) with body. */
    fun serve(pathAndQuery: String, body: String, status: Int = 200, contentType: String = "text/html; charset=utf-8") {
        synchronized(answers) { answers[pathAndQuery] = Answer(status, body, contentType) }
    }

    fun serveJson(pathAndQuery: String, body: String, status: Int = 200) =
        serve(pathAndQuery, body, status, "application/json; charset=utf-8")

    val client: HttpClient = HttpClient(OkHttp) {
        followRedirects = false
        engine {
            addInterceptor(Interceptor { chain ->
                val request = chain.request()
                val local = request.url.newBuilder().scheme("http").host("127.0.0.1").port(server.address.port).build()
                chain.proceed(request.newBuilder().url(local).header(ORIGINAL_HOST, request.url.host).build())
            })
        }
    }

    override fun close() {
        client.close()
        server.stop(0)
    }

    companion object {
        private const val ORIGINAL_HOST = "X-Original-Host"

        val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
        }

        fun parserConfig() = ParserConfigContainer({ "" }, { "" }, { "" }, json)
    }
}
