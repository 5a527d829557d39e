package unnamed

import io.ktor.http.Url

/**
 * The cookie store the loaders that keep a session read and clear; CookieStorage implements it.
 * getCookieValue gives the value of the named cookie kept for the URL's host, or null; clearForHost
 * drops every cookie kept for that host.
 */
interface CacheStore2 {
    suspend fun getCookieValue(url: Url, name: String): String?

    suspend fun clearForHost(url: Url)
}
