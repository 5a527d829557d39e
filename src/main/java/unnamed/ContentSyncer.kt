/*
 * Refreshes one item: it clears its stored comments, fetches the detail through the loader picked
 * for the source, stores that detail, and records history only when settings enable it.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ContentSyncer(
    private val repository: RepositoryFactory,
    private val apiClient: SettingsRepository,
    private val cacheStore: CommentRepository,
    private val notifier: HistoryRepository
) {

    // Returns true when the fetched detail carries no comment result.
    suspend fun syncContent(id: Int, source: String): Boolean = withContext(Dispatchers.IO) {
        // Clearing runs before the fetch, so if the fetch throws, the comments are already gone.
        cacheStore.deleteDetailComments(id)

        val ds = repository.getLoader(source)

        val detail = withContext(Dispatchers.IO) {
            // Falls back to the raw source when normalizeUrl returns null.
            val url = repository.normalizeUrl(source) ?: source
            ds.fetchDetail(url)
        }

        cacheStore.translateArticle(id, detail)

        // A missing comment result counts as 0 and reaches saveIfMissing as "0".
        val count = detail.commentResult?.commentCount ?: 0

        val executor = apiClient.getCurrentSettings()
        if (executor.useHistory) {

            val repoMax = ds.maxCount
            notifier.saveIfMissing(detail, repoMax, count.toString())
        }

        return@withContext detail.commentResult == null
    }
}
