package unnamed

import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttpConfig
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * System property naming a server on this machine (e.g. http://127.0.0.1:8089) that stands in for
 * the web sites. Unset by default: requests go to the sites themselves.
 */
const val LOCAL_SITES_PROPERTY = "slrclub.sites.server"

/**
 * While [LOCAL_SITES_PROPERTY] is set, sends every request to that server instead, with the site's
 * host in the Host header. The property is read per request. Cookies are kept by the client's own
 * plugins against the original URL, so they work unchanged.
 */
fun HttpClientConfig<OkHttpConfig>.routeToLocalSites() {
    engine {
        addInterceptor { chain ->
            val request = chain.request()
            val server = System.getProperty(LOCAL_SITES_PROPERTY)?.takeIf { it.isNotEmpty() }?.toHttpUrl()
            if (server == null) {
                chain.proceed(request)
            } else {
                val url = request.url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build()
                chain.proceed(request.newBuilder().url(url).header("Host", request.url.host).build())
            }
        }
    }
}
