package unnamed

import io.ktor.http.Url

/** The loaders' view of the cookie jar: read one cookie, store a page's Set-Cookie headers, forget a site's cookies. */
interface CacheStore2 {
    suspend fun getCookieValue(url: Url, name: String): String?

    suspend fun storeCookies(url: String, headers: List<String>)

    suspend fun clearForUrl(url: String)

    suspend fun clearForHost(url: Url)

    suspend fun getStats(url: String): CookieStats
}
