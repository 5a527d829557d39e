package com.torvolio.slrclub.core.network.loader

import com.sun.net.httpserver.HttpServer
import com.torvolio.slrclub.core.network.parser.ParserConfigDto
import com.torvolio.slrclub.core.network.parser.ParserEntryDto
import com.torvolio.slrclub.core.network.parser.ParserGroupDto
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import unnamed.ParserConfigContainer
import java.io.Closeable
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.charset.Charset
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A site on 127.0.0.1 (ephemeral port) answering fixed pages and recording every request. Pages are
 * keyed by path, optionally followed by `?a=1&b=2`: a key matches when the path is equal and every
 * listed parameter is in the request's query or form body; the key naming the most parameters wins.
 * [client] sends every request, whatever its host, to this server; the asked-for host is recorded.
 * Pages given to the constructor are sent in [charset] without naming it in the content type.
 */
class LocalSite(pages: Map<String, String> = emptyMap(), private val charset: Charset = Charsets.UTF_8) : Closeable {
    class Page(val status: Int = 200, val body: ByteArray = ByteArray(0), val headers: Map<String, String> = emptyMap())

    /** A request; header names are lower case. */
    class Recorded(val method: String, val host: String, val path: String, val query: String?, val body: String, val headers: Map<String, String>) {
        /** The body read as an url-encoded form. */
        fun form(): Map<String, String> = parse(body)
    }

    val pages = mutableMapOf<String, Page>()
    val requests = CopyOnWriteArrayList<Recorded>()

    init {
        pages.forEach { (key, body) -> serve(key, body, contentType = if (body.startsWith("{")) "application/json" else "text/html") }
    }

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val uri = exchange.requestURI
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val headers = exchange.requestHeaders.entries.associate { (k, v) -> k.lowercase() to v.joinToString(",") }
            requests += Recorded(exchange.requestMethod, headers[ORIGINAL_HOST].orEmpty(), uri.rawPath, uri.rawQuery, body, headers)
            val params = parse(uri.rawQuery.orEmpty()) + parse(body)
            val page = synchronized(this@LocalSite.pages) {
                this@LocalSite.pages.entries.filter { (key, _) ->
                    key.substringBefore('?') == uri.rawPath && parse(key.substringAfter('?', "")).all { (k, v) -> params[k] == v }
                }.maxByOrNull { it.key.count { c -> c == '=' } }?.value
            } ?: Page(404)
            page.headers.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }
            exchange.sendResponseHeaders(page.status, if (page.body.isEmpty()) -1 else page.body.size.toLong())
            if (page.body.isNotEmpty()) exchange.responseBody.use { it.write(page.body) }
            exchange.close()
        }
        start()
    }
    val base = "http://127.0.0.1:${server.address.port}"

    val client = HttpClient(OkHttp) {
        followRedirects = false
        engine {
            addInterceptor { chain ->
                val request = chain.request()
                val local = request.url.newBuilder().scheme("http").host("127.0.0.1").port(server.address.port).build()
                chain.proceed(request.newBuilder().url(local).header(ORIGINAL_HOST, request.url.host).build())
            }
        }
    }

    /** Answers requests for pathAndQuery ("/a/b" or "/a/b?x=1") with body. */
    fun serve(pathAndQuery: String, body: String, status: Int = 200, contentType: String = "text/html; charset=utf-8") {
        synchronized(pages) { pages[pathAndQuery] = Page(status, body.toByteArray(charset), mapOf("Content-Type" to contentType)) }
    }

    fun serveJson(pathAndQuery: String, body: String, status: Int = 200) =
        serve(pathAndQuery, body, status, "application/json; charset=utf-8")

    /** Answers path with a test resource, `{BASE}` in it replaced by [base]. */
    fun html(path: String, resource: String) = serve(path, javaClass.getResource(resource)!!.readText().replace("{BASE}", base))

    override fun close() {
        client.close()
        server.stop(0)
    }

    companion object {
        private const val ORIGINAL_HOST = "x-original-host"

        val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
        }

        /** A form body's (or query's) fields, decoded. */
        fun parse(text: String): Map<String, String> = text.split('&').filter { it.isNotEmpty() }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }

        /** Parser config holding [groups] (domain id to key/selector pairs), already loaded. */
        fun parserConfig(groups: Map<Int, Map<String, String>> = emptyMap()): ParserConfigContainer {
            val dto = ParserConfigDto(1, groups.map { (id, entries) -> ParserGroupDto(id, entries.map { (k, v) -> ParserEntryDto(k, v) }) })
            val text = Json.encodeToString(ParserConfigDto.serializer(), dto)
            return ParserConfigContainer({ "" }, { "" }, { text }, json).apply { runBlocking { loadConfig(true) } }
        }
    }
}
