/*
 * Keeps an HTTP client's cookies in a CookiesStorage by hooking three client pipelines. Each
 * Cookie header the caller sets on a request is parsed and saved under the request URL. At send
 * time that header is replaced with whatever the storage returns for the URL, or removed if
 * nothing comes back. Set-Cookie headers from responses are split, parsed and saved. A background
 * job first runs the configured initializers on the storage, and every lookup waits for it.
 */
package unnamed

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.plugins.cookies.AcceptAllCookiesStorage
import io.ktor.client.plugins.cookies.CookiesStorage
import unnamed.HttpRequestBuilder
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.client.request.HttpSendPipeline
import io.ktor.client.statement.HttpReceivePipeline
import unnamed.HttpResponse
import io.ktor.client.statement.request
import io.ktor.http.Cookie
import io.ktor.http.HttpHeaders
import io.ktor.http.URLBuilder
import io.ktor.http.Url
import io.ktor.http.parseClientCookiesHeader
import io.ktor.http.parseServerSetCookieHeader
import io.ktor.util.AttributeKey
import java.io.Closeable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * [HttpClient] plugin that keeps request and response cookies in a [CookiesStorage].
 */
class HttpCookies(
    private val client: CookiesStorage,
    private val cookies: List<suspend (CookiesStorage) -> Unit>,
) : Closeable {

    // Runs the configured storage initializers once; lookups wait for it.
    private val job: Job = GlobalScope.launch(Dispatchers.Unconfined) {
        // Initializers run in list order against the same storage; under Dispatchers.Unconfined
        // the job starts on the constructing thread until its first suspension.
        cookies.forEach { block ->
            block(client)
        }
    }

    public suspend fun fetchCookies(requestUrl: Url): List<Cookie> {
        // Waits for the initializer job so no lookup reads the storage before it is populated;
        // once the job has finished, join returns at once.
        job.join()
        return client.get(requestUrl)
    }

    /**
     * Closes cookie storage.
     */
    public override fun close() {
        client.close()
    }

    public suspend fun storeRequestCookies(context : HttpRequestBuilder) {
        val url = URLBuilder(context.url).build()
        // A request without a Cookie header stores nothing.
        val header = context.headers[HttpHeaders.Cookie] ?: return

        val cookieParts = parseClientCookiesHeader(header)
        val cookies = cookieParts.map { (name, value) ->
            Cookie(name, value)
        }

        cookies.forEach { cookie ->
            client.addCookie(url, cookie)
        }
    }

    public suspend fun storeResponseCookies(context : HttpResponse) {
        val url = context.request.url
        val cookies = context.headers.getAll(HttpHeaders.SetCookie) ?: return

        // A single header value may yield several strings, so each one is parsed separately.
        val cookiePairs = cookies.flatMap { cookieString ->
            splitSetCookieHeader(cookieString)
        }

        cookiePairs.forEach { string ->
            val cookie: Cookie? = try {
                // A malformed entry throws here; catching it drops only that entry, so the
                // response's other cookies are still stored.
                parseServerSetCookieHeader(string)
            } catch (_: Exception) {
                null
            }

            if (cookie != null) {
                client.addCookie(url, cookie)
            }
        }
    }

    public suspend fun attachCookies(context :HttpRequestBuilder) {
        val url = URLBuilder(context.url).build()
        val cookies = fetchCookies(url)

        // The outgoing header is rebuilt only from storage, so cookies the caller set are sent
        // only if the storage kept them and returns them for this URL.
        if (cookies.isNotEmpty()) {
            val value = renderClientCookies(cookies)
            context.headers[HttpHeaders.Cookie] = value
        } else {
            context.headers.remove(HttpHeaders.Cookie)
        }
    }

    /**
     * Cookie plugin configuration.
     */
    public class Config {

        internal val cookies = ArrayList<suspend (CookiesStorage) -> Unit>()

        /**
         * Cookie storage, accepting all cookies by default.
         */
        public var client: CookiesStorage = AcceptAllCookiesStorage()

        public fun build(): HttpCookies = HttpCookies(client, cookies)
    }

    /**
     * Installable [HttpClient] plugin.
     */
    public companion object : HttpClientPlugin<Config, HttpCookies> {
        override val key: AttributeKey<HttpCookies> = AttributeKey("SafeHttpCookies")

        override fun prepare(block: Config.() -> Unit): HttpCookies =
            Config().apply(block).build()

        override fun install(feature: HttpCookies, scope: HttpClient) {
            // The request pipeline runs before the send pipeline, so cookies set by the caller are
            // stored before attachCookies reads the storage.
            scope.requestPipeline.intercept(HttpRequestPipeline.State) {
                val context = context
                feature.storeRequestCookies(context)
            }
            scope.sendPipeline.intercept(HttpSendPipeline.State) {
                val context = context
                feature.attachCookies(context)
            }
            scope.receivePipeline.intercept(HttpReceivePipeline.State) {
                feature.storeResponseCookies(it)
            }
        }
    }
}
