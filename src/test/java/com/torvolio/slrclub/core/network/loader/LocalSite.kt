package com.torvolio.slrclub.core.network.loader

import com.sun.net.httpserver.HttpServer
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.serialization.json.Json
import unnamed.ParserConfigContainer
import java.net.InetSocketAddress

/** A site on 127.0.0.1 (ephemeral port) answering fixed pages, recording each request's headers. */
class LocalSite : AutoCloseable {
    class Page(val status: Int = 200, val body: ByteArray = ByteArray(0), val headers: Map<String, String> = emptyMap())

    val pages = mutableMapOf<String, Page>()
    val requests = mutableListOf<Pair<String, Map<String, String>>>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val path = exchange.requestURI.toString()
            requests += path to exchange.requestHeaders.mapValues { it.value.joinToString(",") }.mapKeys { it.key.lowercase() }
            val page = pages[path] ?: Page(404)
            page.headers.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }
            exchange.sendResponseHeaders(page.status, if (page.body.isEmpty()) -1 else page.body.size.toLong())
            if (page.body.isNotEmpty()) exchange.responseBody.use { it.write(page.body) }
            exchange.close()
        }
        start()
    }
    val base = "http://127.0.0.1:${server.address.port}"
    val client = HttpClient(OkHttp) { followRedirects = false }
    val config = ParserConfigContainer({ "" }, { "" }, { "" }, Json)

    fun html(path: String, resource: String, charset: String = "utf-8") {
        val text = javaClass.getResource(resource)!!.readText().replace("{BASE}", base)
        pages[path] = Page(body = text.toByteArray(charset(charset)), headers = mapOf("Content-Type" to "text/html; charset=$charset"))
    }

    override fun close() {
        client.close()
        server.stop(0)
    }
}
