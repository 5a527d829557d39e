package unnamed

import io.ktor.http.Url

/** The cookie store loaders read session cookies from: one cookie's value for a site, or clear the site. */
interface CacheStore2 {
    suspend fun getCookieValue(url: Url, name: String): String?

    suspend fun clearForHost(url: Url)
}
