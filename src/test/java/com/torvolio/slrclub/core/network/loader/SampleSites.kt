package com.torvolio.slrclub.core.network.loader

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.http.Url
import kotlinx.coroutines.runBlocking
import sites.SiteServer
import unnamed.CacheStore2
import unnamed.CookieStats
import unnamed.FileSource
import unnamed.LOCAL_SITES_PROPERTY
import unnamed.ParserConfigContainer
import unnamed.json
import unnamed.routeToLocalSites
import java.io.File
import java.nio.file.Paths

/**
 * The stand-in site server on a free port with the samples under stubs/sites/samples, a client
 * routed to it as the app's is, and the parser config loaded from the bundled asset.
 */
class SampleSites : AutoCloseable {
    val server: SiteServer = SiteServer.start(Paths.get("stubs/sites/samples"), 0)
    val client: HttpClient

    init {
        System.setProperty(LOCAL_SITES_PROPERTY, server.url())
        client = HttpClient(OkHttp) {
            routeToLocalSites()
            followRedirects = false
        }
    }

    val config = ParserConfigContainer({ "" }, { "" }, { File("src/main/assets/parser.json").readText() }, json).also {
        runBlocking { it.loadConfig(fromAsset = true) }
    }

    /** Hosts whose cookies a loader cleared. */
    val clearedHosts = mutableListOf<String>()
    val cookies = object : CacheStore2 {
        override suspend fun getCookieValue(url: Url, name: String): String? = null

        override suspend fun clearForHost(url: Url) {
            clearedHosts += url.host
        }

        override suspend fun storeCookies(url: String, headers: List<String>) = Unit

        override suspend fun clearForUrl(url: String) = Unit

        override suspend fun getStats(url: String) = CookieStats(0, 0)
    }

    /** A cookie store holding one session cookie: a signed-in member. */
    fun signedIn(cookie: String, value: String) = object : CacheStore2 {
        override suspend fun getCookieValue(url: Url, name: String): String? = if (name == cookie) value else null
        override suspend fun clearForHost(url: Url) = Unit
        override suspend fun storeCookies(url: String, headers: List<String>) = Unit
        override suspend fun clearForUrl(url: String) = Unit
        override suspend fun getStats(url: String) = CookieStats(1, value.length)
    }

    /** The requests posted to [path]. */
    fun postedTo(path: String) = server.posts().filter { it.path() == path }

    /** A form body's fields, decoded. */
    fun form(body: String) = LocalSite.parse(body)

    /** A small image to upload. */
    val photo = object : FileSource {
        override val fileName = "photo.png"
        override fun body() = "PNGBYTES".toByteArray()
        override fun getMimeType() = "image/png"
    }

    override fun close() {
        client.close()
        System.clearProperty(LOCAL_SITES_PROPERTY)
        server.stop()
    }
}
