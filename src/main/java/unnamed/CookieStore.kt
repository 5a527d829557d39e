package unnamed

/** Where cookies are kept between runs: Set-Cookie texts per host, each under its own key. */
interface CookieStore {
    suspend fun getAll(host: String): Map<String, String>

    suspend fun put(host: String, key: String, value: String)

    /** True when the key was there. */
    suspend fun remove(host: String, key: String): Boolean

    /** Removes every cookie of host and returns how many there were. */
    suspend fun clear(host: String): Int
}
