package unnamed

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.http.Url
import kotlinx.serialization.json.Json
import sites.SiteServer
import java.nio.file.Paths

/**
 * The stand-in site server (stubs/sites) on a free port, a client whose requests go to it, and what
 * the loaders are built with. Close it after the test.
 */
class SampleSites : AutoCloseable {
    val server: SiteServer = SiteServer.start(Paths.get("stubs/sites/samples"), 0)
    val client = HttpClient(OkHttp) { routeToLocalSites() }
    val config = ParserConfigContainer({ "" }, { "" }, { "" }, Json)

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

    init {
        System.setProperty(LOCAL_SITES_PROPERTY, server.url())
    }

    override fun close() {
        client.close()
        System.clearProperty(LOCAL_SITES_PROPERTY)
        server.stop()
    }
}
