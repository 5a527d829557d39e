/*
 * Stores cookie values per host in private shared preferences, flattening each entry into a key of
 * the form host_<host>:<name>. Every operation runs on the IO dispatcher, and reads, clears and
 * removals find entries by that same prefix, so the key format must stay identical across all
 * methods.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CookieStorage2(context: Context) : CookieStore {
    private val preferences = context.getSharedPreferences("cookies_storage", Context.MODE_PRIVATE)

    private fun hostKey(host: String) = "host_$host"

    override suspend fun getAll(host: String): Map<String, String> = withContext(Dispatchers.IO) {
        val prefixKey = "${hostKey(host)}:"

        // Values are turned into strings with toString, and the prefix is stripped, so with host
        // "a.com" the key "host_a.com:sid" becomes "sid".
        preferences.all
            .filterKeys { key -> key.startsWith(prefixKey) }
            .mapKeys { (key, _) -> key.removePrefix(prefixKey) }
            .mapValues { (_, value) ->
                value.toString()
            }
    }

    override suspend fun clear(host: String): Int = withContext(Dispatchers.IO) {
        val prefixKey = "${hostKey(host)}:"
        val keysToRemove = preferences.all.keys.filter { key -> key.startsWith(prefixKey) }

        preferences.edit {
            for (key in keysToRemove) {
                remove(key)
            }
        }

        // Returns how many keys were found before the edit, which is zero when the host has no
        // entries.
        keysToRemove.size
    }

    override suspend fun put(
        host: String,
        key: String,
        value: String
    ) = withContext(Dispatchers.IO) {
        preferences.edit {
            putString("${hostKey(host)}:$key", value)
        }
    }

    override suspend fun remove(
        host: String,
        key: String
    ): Boolean = withContext(Dispatchers.IO) {
        val fullKey = "${hostKey(host)}:$key"
        // Checking first lets the method report whether anything was actually removed.
        val exists = preferences.contains(fullKey)

        if (exists) {
            preferences.edit { remove(fullKey) }
            true
        } else {
            false
        }
    }
}
