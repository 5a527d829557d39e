package unnamed

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Visited articles over the History table, one row per article id. Lists come newest visit first,
 * grouped by the visit's local date as "yyyyMMdd".
 */
class HistoryDao(
    private val historyQueries: HistoryQueries,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    private val toRow = { _: Long, _: String, visitTime: Long, domainId: Int, title: String, url: String, _: String?, authorName: String?, _: String?, _: String? ->
        visitTime to HistoryEntry(domainId, authorName.orEmpty(), title, url)
    }

    private fun List<Pair<Long, HistoryEntry>>.groupByDate(): Map<String, List<HistoryEntry>> =
        groupBy(
            { (visitTime, _) -> java.time.Instant.ofEpochMilli(visitTime).atZone(ZoneId.systemDefault()).toLocalDate().format(DateTimeFormatter.BASIC_ISO_DATE) },
            { (_, entry) -> entry },
        )

    private fun app.cash.sqldelight.Query<Pair<Long, HistoryEntry>>.grouped() =
        asFlow().mapToList(dispatcher).map { it.groupByDate() }

    fun observeAll(): Flow<Map<String, List<HistoryEntry>>> = historyQueries.getAllArticles(toRow).grouped()

    /** Visits on one site. */
    fun observeLimit(domainId: Int): Flow<Map<String, List<HistoryEntry>>> =
        historyQueries.getArticlesByDomainId(domainId, toRow).grouped()

    /** Visits on one site whose title contains the keyword. */
    fun observeFiltered(domainId: Int, keyword: String): Flow<Map<String, List<HistoryEntry>>> =
        historyQueries.getArticlesByDomainIdAndKeyword(domainId, keyword, toRow).grouped()

    /** Visits whose title contains the keyword. */
    fun observeByQuery(keyword: String): Flow<Map<String, List<HistoryEntry>>> =
        historyQueries.getArticlesByKeyword(keyword, toRow).grouped()

    /** The sites that have visits. */
    fun observeLatest(): Flow<List<Int>> = historyQueries.getAllDomainIds().asFlow().mapToList(dispatcher)

    fun exists(articleId: String): Boolean = historyQueries.articleExists(articleId).executeAsOne()

    /** Records a visit now; label is the article's comment count. */
    fun insert(article: ArticleDetail, domainId: Int, label: String) {
        historyQueries.insertArticle(
            article.id, TimeUtil.now(), domainId, article.title, article.url, label,
            article.author.id, article.author.name, article.author.image, article.author.ip,
        )
    }

    fun updateLabel(articleId: String, label: String) {
        historyQueries.updateCommentCount(label, articleId)
    }

    fun deleteAll() {
        historyQueries.deleteAll()
    }

    /** Removes the visits made at or before the given time. */
    fun deleteBefore(threshold: Instant) {
        historyQueries.deleteOlderThan(threshold.toEpochMilliseconds())
    }
}
