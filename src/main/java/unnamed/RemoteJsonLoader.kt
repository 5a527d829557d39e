/*
 * Serves a JSON payload. loadCached reads the payload store on the IO dispatcher and uses the
 * supplied fetcher when the store has nothing. refresh fetches the remote payload and turns any
 * failure into RefreshResult.Empty instead of throwing.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoteJsonLoader(
    private val remoteApi: RemoteJsonLoader2,
    private val cacheStorage: PayloadStore,
    private val fallbackFetcher: suspend () -> String,
) {

    // Returns the cached JSON, or the fallback when nothing is cached.
    suspend fun loadCached(): String {
        return withContext(Dispatchers.IO) {
            val cached = cacheStorage.read()
            // Both null and an empty string count as nothing cached.
            if (!cached.isNullOrEmpty()) {
                return@withContext cached
            }
            val fallback = fallbackFetcher()
            Logger.d(message = { "remote_json: (loadCached) fallback applied" })
            fallback
        }
    }

    suspend fun refresh(): RefreshResult = withContext(Dispatchers.IO) {
        val result = runCatching { remoteApi.fetchPayload() }
        result.onFailure { e ->
            Logger.i(e, message = { "remote_json: (refresh) update failed (${e.message})" })
            // This return leaves withContext itself, so getOrThrow below is reached only on
            // success.
            return@withContext RefreshResult.Empty
        }
        result.onSuccess {
            Logger.e(message = { "remote_json: (refresh) update done. $it" })
        }
        result.getOrThrow()
    }
}
