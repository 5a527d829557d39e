package unnamed

import io.ktor.http.Url

/** The app's cookie store as the loaders read it (CookieStorage implements it). */
interface CacheStore2 {
    /** Value of the cookie named name kept for url's host, or null. */
    suspend fun getCookieValue(url: Url, name: String): String?

    /** Drops every cookie kept for url's host. */
    suspend fun clearForHost(url: Url)
}
