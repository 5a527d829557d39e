package unnamed

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow

/**
 * The keyword lists kept in the Keyword table: keywords that hide list titles (BLOCK) and keywords
 * that highlight them (HIGHLIGHT). A keyword is stored once per list.
 */
class SearchRepository(
    private val keywordDao: KeywordQueries,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    private fun observe(type: Int): Flow<List<String>> =
        keywordDao.getKeywords(type) { _, _, keyword -> keyword }.asFlow().mapToList(dispatcher)

    private fun load(type: Int): List<String> = keywordDao.getKeywords(type) { _, _, keyword -> keyword }.executeAsList()

    fun observeState(): Flow<List<String>> = observe(BLOCK)

    fun observeEvents(): Flow<List<String>> = observe(HIGHLIGHT)

    fun saveQuery(keyword: String) {
        keywordDao.insertKeyword(BLOCK, keyword)
    }

    fun removeQuery(keyword: String) {
        keywordDao.deleteByTypeAndKeyword(BLOCK, keyword)
    }

    fun loadHistory(): List<String> = load(BLOCK)

    fun loadSuggestions(): List<String> = load(HIGHLIGHT)

    fun insertQuery(keyword: String) {
        keywordDao.insertKeyword(HIGHLIGHT, keyword)
    }

    fun deleteQuery(keyword: String) {
        keywordDao.deleteByTypeAndKeyword(HIGHLIGHT, keyword)
    }

    /** Adds the block keywords, keeping those already stored. */
    fun saveAll(keywords: List<String>) {
        keywordDao.transaction { keywords.forEach { keywordDao.insertKeyword(BLOCK, it) } }
    }

    /** Replaces the highlight keywords with the given ones. */
    fun replaceAll(keywords: List<String>) {
        keywordDao.transaction {
            keywordDao.deleteByType(HIGHLIGHT)
            keywords.forEach { keywordDao.insertKeyword(HIGHLIGHT, it) }
        }
    }

    companion object {
        const val BLOCK = 0
        const val HIGHLIGHT = 1
    }
}
