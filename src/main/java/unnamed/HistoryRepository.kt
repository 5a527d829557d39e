/*
 * Wraps a history DAO: read methods return the DAO's flows unchanged, while each write first
 * switches to the dispatcher and then calls the DAO. Entries are keyed by article id for insertion
 * and label changes. trimHistory computes a cutoff and delegates to deleteBefore, timing the
 * deletion and logging the elapsed time.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlin.time.Duration.Companion.days
import kotlin.time.measureTime

/**
 * History storage whose write operations run on [dispatcher].
 *
 * `trimHistory` deletes entries older than 7 days. Errors are logged but not rethrown.
 */
class HistoryRepository(
    private val historyDao: HistoryDao,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    fun observeAll(): Flow<Map<String, List<HistoryEntry>>> = historyDao.observeAll()

    fun observeCategory(limit: Int): Flow<Map<String, List<HistoryEntry>>> =
        historyDao.observeLimit(limit)

    fun searchInCategory(limit: Int, label: String): Flow<Map<String, List<HistoryEntry>>> =
        historyDao.observeFiltered(limit, label)

    fun searchAll(query: String): Flow<Map<String, List<HistoryEntry>>> =
        historyDao.observeByQuery(query)

    fun observeItems(): Flow<List<Int>> = historyDao.observeLatest()

    /**
     * The existence check and the insert are two separate DAO calls, so an existing entry keeps
     * its board and label.
     */
    suspend fun saveIfMissing(article: ArticleDetail, boardId: Int, label: String) =
        withContext(dispatcher) {
            // Insert only if no entry with this key exists yet.
            if (!historyDao.exists(article.id)) {
                historyDao.insert(article, boardId, label)
            }
        }

    suspend fun updateLabel(article: ArticleDetail, label: String) =
        withContext(dispatcher) {
            historyDao.updateLabel(article.id, label)
        }

    /**
     * Clears every history entry through deleteAll.
     */
    suspend fun refresh() = withContext(dispatcher) {
        historyDao.deleteAll()
    }

    suspend fun deleteBefore(threshold: Instant) {
        withContext(dispatcher) {
            historyDao.deleteBefore(threshold)
        }
    }

    suspend fun trimHistory() = withContext(dispatcher) {
        try {
            // If now is instant T, the cutoff is T minus 168 hours, which is then passed to
            // deleteBefore.
            val threshold = Clock.System.now().minus(7.days)
            val elapsed = measureTime {
                // deleteBefore switches to the same dispatcher again, which is already the current
                // one here.
                deleteBefore(threshold)
            }
            Logger.info { "[trim history] from $threshold, elapsed: $elapsed" }
        } catch (e: Exception) {
            Logger.error(e) { "[trim history] failed" }
        }
    }
}
