/*
 * Forwards search-history operations to SearchRepository, running each call on the dispatcher. It
 * also exposes the repository's state and event flows unchanged. Single-query operations trim and
 * uppercase the query before passing it on. saveAll and replaceAll pass their strings as given.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Any dispatcher can be supplied. Dispatchers.IO is used only when none is given.
 */
class SearchRepositoryViewModel
    (
    private val repository: SearchRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    /**
     * repository.observeState()와 연결된 Flow
     */
    val stateFlow = repository.observeState()

    /**
     * repository.observeEvents()와 연결된 Flow
     */
    val eventFlow = repository.observeEvents()

    // For example, " kotlin " is stored as "KOTLIN".
    suspend fun saveSearchQuery(query: String) {
        withContext(dispatcher) {
            repository.saveQuery(
                normalizeQuery(query),
            )
        }
    }

    suspend fun removeSearchQuery(query: String) {
        withContext(dispatcher) { repository.removeQuery(normalizeQuery(query)) }
    }

    // Loads take no query, so nothing is normalized here.
    suspend fun loadSearchHistory() = withContext(dispatcher) { repository.loadHistory() }

    suspend fun loadSuggestions() = withContext(dispatcher) { repository.loadSuggestions() }

    suspend fun deleteSearchQuery(query: String) {
        withContext(dispatcher) {
            repository.deleteQuery(
                normalizeQuery(
                    query,
                ),
            )
        }
    }

    suspend fun insertSearchQuery(query: String) {
        withContext(dispatcher) {
            repository.insertQuery(
                normalizeQuery(
                    query,
                ),
            )
        }
    }

    // Entries are not normalized, so their case and spacing can differ from queries saved one at a
    // time.
    suspend fun saveAll(list: List<String>) {
        withContext(dispatcher) {
            repository.saveAll(list)
        }
    }

    suspend fun replaceAll(list: List<String>) {
        withContext(dispatcher) {
            repository.replaceAll(list)
        }
    }

    /**
     * 입력값을 정규화합니다 (앞뒤 공백 제거 및 대문자 변환).
     */
    private fun normalizeQuery(s: String) = s.trim().uppercase()
}
