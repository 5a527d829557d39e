package com.torvolio.slrclub.core.network.loader

import com.sun.net.httpserver.HttpServer
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.serialization.json.Json
import unnamed.ParserConfigContainer
import java.io.Closeable
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.charset.Charset

/**
 * A local stand-in for a site. Pages are keyed by path, optionally followed by `?a=1&b=2`: a key
 * matches when the path is equal and every listed parameter is in the request's query or form
 * body; the key naming the most parameters wins. Bodies are sent in [charset] without naming it
 * in the content type, as the loaders must supply it themselves. [client] sends every request,
 * whatever its host, to this server.
 */
class PagesSite(
    private val pages: Map<String, String>,
    private val charset: Charset = Charsets.UTF_8,
) : Closeable {
    /** Path, query and body of each POST, oldest first. */
    val posts = mutableListOf<Triple<String, String, String>>()
    val requests = mutableListOf<String>()

    /** Request headers of each request, oldest first (names as sent). */
    val headers = mutableListOf<Map<String, String>>()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val path = exchange.requestURI.rawPath
            val query = exchange.requestURI.rawQuery.orEmpty()
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            synchronized(this@PagesSite) {
                requests += "${exchange.requestMethod} $path?$query"
                headers += exchange.requestHeaders.mapValues { it.value.joinToString(",") }
                if (exchange.requestMethod == "POST") posts += Triple(path, query, body)
            }
            val params = parse(query) + parse(body)
            val page = pages.entries
                .filter { (key, _) ->
                    key.substringBefore('?') == path &&
                        parse(key.substringAfter('?', "")).all { (k, v) -> params[k] == v }
                }
                .maxByOrNull { it.key.count { c -> c == '=' } }
            val bytes = page?.value?.toByteArray(charset) ?: "not found".toByteArray()
            val type = if (page?.value?.startsWith("{") == true) "application/json" else "text/html"
            exchange.responseHeaders.add("Content-Type", type)
            exchange.sendResponseHeaders(if (page == null) 404 else 200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    private fun parse(text: String): Map<String, String> = text.split('&').filter { it.contains('=') }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    val client: HttpClient = HttpClient(OkHttp) {
        engine {
            addInterceptor { chain ->
                val request = chain.request()
                val local = request.url.newBuilder().scheme("http").host("127.0.0.1").port(server.address.port).build()
                chain.proceed(request.newBuilder().url(local).build())
            }
        }
    }

    override fun close() {
        client.close()
        server.stop(0)
    }

    companion object {
        val json = Json { ignoreUnknownKeys = true }

        /** Parser config holding [groups] (domain id to key/selector pairs), already loaded. */
        suspend fun parserConfig(groups: Map<Int, Map<String, String>> = emptyMap()): ParserConfigContainer {
            val text = Json.encodeToString(
                com.torvolio.slrclub.core.network.parser.ParserConfigDto.serializer(),
                com.torvolio.slrclub.core.network.parser.ParserConfigDto(
                    1,
                    groups.map { (id, entries) ->
                        com.torvolio.slrclub.core.network.parser.ParserGroupDto(
                            id,
                            entries.map { (k, v) -> com.torvolio.slrclub.core.network.parser.ParserEntryDto(k, v) },
                        )
                    },
                ),
            )
            return ParserConfigContainer({ "" }, { "" }, { text }, json).apply { loadConfig(true) }
        }
    }
}
