/*
 * Keeps HTTP cookies for a Ktor client in an in-memory map, backed by a persistent CookieStore and
 * grouped by the host's registrable domain. Writes go through addCookie, which updates the host's
 * list and persists the rendered Set-Cookie string under a name@path key. Reads load a host's
 * cookies from the store the first time they are needed and drop expired ones from both layers.
 * They then filter by path, domain and secure flag and keep one cookie per name. Every method
 * except getStats and close holds the single Mutex while it touches the map and the store.
 */
package unnamed

import io.ktor.client.plugins.cookies.CookiesStorage
import io.ktor.http.Cookie
import io.ktor.http.Url
import io.ktor.http.isSecure
import io.ktor.http.parseServerSetCookieHeader
import io.ktor.http.renderSetCookieHeader
import io.ktor.util.date.getTimeMillis
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CookieStorage(private val storage: CookieStore

) : CookiesStorage, CacheStore2 {
    /**
     * kotlinx Mutex is not reentrant, so the helpers called inside withLock never lock it again.
     */
    private val mutex = Mutex()
    /**
     * Each entry holds one normalized host's cookies; get fills a missing entry from storage.
     */
    private val cookies =  mutableMapOf<String, MutableList<Cookie>>()


    /**
     * Builds the storage key, for example "sid" with path "/a" gives "sid@/a" and a null path
     * gives "sid"; lookups recover the name by splitting on "@".
     */
    fun getCookieKey(name: String, path: String?): String {
        return if (path == null) name else "$name@$path"
    }

    override suspend fun getCookieValue(url: Url, name: String): String? {
        val key = normalizedHost(url.host)
        val now = getTimeMillis()
        mutex.withLock {
            // Checks memory first, then falls back to the first stored entry whose name prefix
            // matches; neither path applies path or domain filtering, and the fallback does not
            // fill the map.
            cookies[key]?.find { it.name == name && !it.isCookieExpired(now) }?.let { return it.value }
            val cachedEntry = storage.getAll(key).entries.find { it.key.split("@")[0] == name }
            if(cachedEntry != null) {
                val cached = cachedEntry.value
                if (cached != null) {
                    return parseCookie(cached)?.takeIf { !it.isCookieExpired(now) }?.value
                }
            }
        }
        return null

    }

    // Replaces everything stored for the host with the given Set-Cookie headers
    override suspend fun storeCookies(url: String, headers: List<String>) {
        // The host is cleared before parsing, so headers that all fail to parse leave the host
        // with no cookies.
        clearForHost(Url(url))
        headers.forEach { header ->
            this.storeCookieHeader(url, header)
        }
    }

    suspend fun storeCookieHeader(url: String, header: String) {
        val cookie = parseCookie(header)
        if (cookie != null) {
            addCookie(Url(url), cookie)
        }
    }

    override suspend fun get(url: Url): List<Cookie> {
        val now = getTimeMillis()
        val key = normalizedHost(url.host)
        val path = url.encodedPath
        return mutex.withLock {
            var list = cookies[key]
            if (list == null) {
                // First read for this host: parse every stored string, skipping unparseable ones,
                // and delete expired ones from storage before caching the rest.
                list = storage.getAll(key).values.mapNotNull {
                    parseCookie(it)
                }.also {

               it.filter { it.isCookieExpired(now) }.forEach {
                    storage.remove(key, it.getCookieKey())
                }
                }.filter {
                    !it.isCookieExpired(now)
                }.toMutableList()
                cookies[key] = list
                return@withLock list.filter { isPathMatch(it.path, path) && it.matchesUrl(url) }.let { filterBestCookies(it, url) }
            }
            // Later reads purge expired cookies from storage and from the cached list in place.
            list.filter{it.isCookieExpired(now)}.forEach {
                storage.remove(key, it.getCookieKey())
            }
            list.removeAll {
                it.isCookieExpired(now)
        }
          return@withLock list.filter { isPathMatch(it.path, path) && it.matchesUrl(url) }.let { filterBestCookies(it, url) }
        }
    }

    override suspend fun clearForUrl(url: String) {
        clearForHost(Url(url))
    }
    override suspend fun clearForHost(url: Url) {
        val host = normalizedHost(url.host)
        mutex.withLock {
            cookies.remove(host)
            storage.clear(host)
        }
    }
    override suspend fun getStats(url: String): CookieStats {
        val cached = storage.getAll(normalizedHost(Url(url).host))
        // Counts the stored entries and sums the characters of their Set-Cookie strings.
        return CookieStats(cached.size,cached.values.sumOf { it.length })
    }

    override fun close() {
        // Only memory is cleared; the next get reloads the host from storage.
        cookies.clear()
    }

    override suspend fun addCookie(
        url: Url,
        cookie: Cookie,
    ) {
        // Cookies with these name prefixes are neither stored nor deleted, even when their value
        // is "deleted".
        if (cookie.name.startsWith("_")) return
        if(cookie.name.startsWith("m_gad_pos_")) return

        val shouldDelete = cookie.value.equals("deleted", ignoreCase = true)

        if (shouldDelete) {
            // A "deleted" value drops every cookie with that name for the host
            mutex.withLock {
                val host = normalizedHost(url.host)
                val cachedCookies = cookies[host]
                if (cachedCookies == null) {
                    // When the host is not in memory, deletion works on the stored keys, removing
                    // that name under every path.
                    storage.getAll(host).keys.filter { it.split("@")[0] == cookie.name }.forEach {
                        storage.remove(host, it)
                    }
                    return
                }
                val toDelete = cachedCookies.filter { it.name == cookie.name }
                if (toDelete.isEmpty()) return
                cachedCookies.removeAll { it.name == cookie.name }
                toDelete.forEach {
                    storage.remove(host, getCookieKey(it.name, it.path))
                }
            }
            return
        }

        mutex.withLock {
            // A cookie without a Domain attribute is host-only: it is kept with its host as the domain.
            val cookie = if (cookie.domain == null) cookie.copy(domain = url.host) else cookie
            val host = normalizedHost(url.host)
            // getOrPut creates an empty list for a host not yet in memory.
            val cachedCookies = cookies.getOrPut(host) { mutableListOf() }

            // Only the same name and path counts as a replacement, so the same name under
            // different paths coexists; the name@path key makes put overwrite the matching stored
            // entry.
            val cachedIndex = cachedCookies.indexOfFirst {
                it.name == cookie.name && it.path == cookie.path
            }

            if (cachedIndex != -1) {
                cachedCookies.removeAt(cachedIndex)
            }
            cachedCookies.add(cookie)
            val cookieStore = cookie.toSetCookieString()
            val key  = getCookieKey(cookie.name, cookie.path)

            storage.put(host,key,cookieStore )
        }
    }
    private fun Cookie.getCookieKey(): String {
        return getCookieKey(name, path)
    }
    private fun Cookie.matchesUrl(url: Url): Boolean {
        // A secure cookie is only sent over a secure protocol.
        if (secure && !url.protocol.isSecure()) return false
        // A null domain matches any host; ".example.com" matches example.com and a.example.com but
        // not badexample.com.
        val cookieDomain = domain?.trimStart('.')?.lowercase() ?: return true
        val host = url.host.lowercase()
        return host == cookieDomain || host.endsWith(".$cookieDomain")
    }
    // Keeps one cookie per name, the one matching the url best
    fun filterBestCookies(
        list: List<Cookie>,
        url: Url
    ): List<Cookie>{
       // Only a strictly higher score replaces, so on a tie the earlier cookie in the list wins.
       return list.fold(mutableMapOf<String, Cookie>()) { acc, it ->
            val cookie = acc[it.name]
            if (cookie == null) {
                acc[it.name] = it
            } else {
                val cookieScore = matchScore(cookie,url)
                val newCookieScore = matchScore(it,url)
                if (newCookieScore > cookieScore) {
                    acc[it.name] = it
                }
            }
            acc
        }.values.toList()
    }

    fun Cookie.isCookieExpired(time: Long): Boolean {
        // A cookie without expires never counts as expired here.
        return this.expires != null && this.expires!!.timestamp < time
    }

    /**
     * Any parsing exception yields null, so bad headers and stored strings are skipped.
     */
    fun parseCookie(it: String) =
        try {
            parseServerSetCookieHeader(it)
        } catch (e: Exception) {
            null
        }
    fun Cookie.toSetCookieString() =
       renderSetCookieHeader(this)

    fun isPathMatch(cookiePath: String?, path: String): Boolean {
        // Plain prefix match, so cookie path "/a" matches "/a", "/a/b" and also "/ab".
        return cookiePath == null || cookiePath == "/" || path.startsWith(cookiePath) || (path.isEmpty() && cookiePath == "/")
    }

    // Reduces a host to its registrable domain; IPv4 addresses are kept as they are
    fun normalizedHost(host: String): String {
        val parts = host.split(".")
        if (parts.size == 4 && parts.all { it.toIntOrNull() != null }) {
            return host
        }
        if (parts.size >= 3) {
            return if (parts[parts.size - 2].isSecondLevelTld()) parts.takeLast(3)
                .joinToString(".") else parts.takeLast(2).joinToString(separator = ".")
        }
        if (parts.size == 2) return parts.joinToString(".")
        return host
    }
    fun String.isSecondLevelTld(): Boolean {
        val secondLevelTlds = setOf("co", "com", "org", "net", "ac", "or", "go", "ne")
        return length <= 3 && secondLevelTlds.contains(this)
    }
    /**
     * An exact domain scores 4, a suffix 3 and any other domain 1; an exact path adds 2 and a
     * prefix path 1. For the URL a.example.com/x/y, domain a.example.com with path /x scores 5,
     * and domain example.com with path /x/y also scores 5.
     */
    fun matchScore(cookie: Cookie, url: Url): Int {
        var score = 0
        if (cookie.domain != null) {
            score += if (cookie.domain == url.host) {
                4
            } else if (url.host.endsWith(cookie.domain!!)) {
                3
            } else {
                1
            }
        }
        if (cookie.path != null) {
            score += if (cookie.path == url.encodedPath) {
                2
            } else if (url.encodedPath.startsWith(cookie.path!!)) {
                1
            } else {
                0
            }
        }
        return score
    }

    companion object
}
