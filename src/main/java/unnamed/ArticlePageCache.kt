/*
 * Keeps board-list rows per pager slot in the database and turns them back into list items. store
 * writes a loaded page in one transaction on the dispatcher, and observePage re-runs the slot's
 * query whenever the table changes. observeArticles then maps every row to the ArticleItem variant
 * its stored type names. clearPages deletes one slot's rows, and the before/after lookups read an
 * article's neighbours in that same slot.
 */
package unnamed

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import com.torvolio.slrclub.core.model.Author
import com.torvolio.slrclub.core.model.SimpleArticle
import com.torvolio.slrclub.core.model.UserMemo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * The rows of the board list shown in one pager slot (pageIndex), kept in the StateArticle table in
 * load order. Rows are read joined with the history (read marks) and both memo tables (blocks).
 */
class ArticlePageCache(
    private val articleDao: ArticleQueries,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    /**
     * mapToList runs the query on the dispatcher at each table change and emits the whole slot's
     * row list, which the cast gives the joined row type.
     */
    @Suppress("UNCHECKED_CAST")
    fun observePage(pageIndex: Int): Flow<List<ArticleItem2>> =
        articleDao.selectArticlesByPage(pageIndex).asFlow().mapToList(dispatcher) as Flow<List<ArticleItem2>>

    /**
     * Each emission converts every row again, so a change to any row yields a fresh full list.
     */
    fun observeArticles(pageIndex: Int): Flow<List<ArticleItem>> =
        observePage(pageIndex).map { rows -> rows.map { toItem(it) } }

    suspend fun clearPages(pageIndex: Int) {
        // Only rows with this pageIndex are deleted; other slots keep their rows.
        withContext(dispatcher) { articleDao.deleteByPage(pageIndex) }
    }

    /** Appends a loaded page; an article already in the slot is kept where it was. */
    suspend fun store(pageIndex: Int, domainId: Int, articles: List<Article>) {
        withContext(dispatcher) {
            // Inside the transaction the inserts commit together, so observers see one change for
            // the page rather than one per article.
            articleDao.transaction {
                for (a in articles) {
                    // Counts are stored as text, so a likeCount of 12 is written as "12".
                    articleDao.insertArticle(
                        a.id, a.type, pageIndex, domainId, a.url, a.title, a.category, a.author.id, a.author.name,
                        a.author.imageUrl, a.author.ipAddress, a.thumbnailUrl, a.time, a.viewCount, a.likeCount.toString(),
                        a.dislikeCount.toString(), a.commentCount.toString(), false, a.isNotice, a.hasImage, a.isClose, a.preview,
                    )
                }
            }
        }
    }

    /** The non-notice article before this one in the slot, as the detail screen links it. */
    suspend fun loadArticleBefore(pageIndex: Int, articleId: String): SimpleArticle? = withContext(dispatcher) {
        (articleDao.getPreviousArticle(pageIndex, articleId).executeAsOneOrNull() as PreviousArticle?)?.let { SimpleArticle(it.url, null, it.title, null) }
    }

    /** The non-notice article after this one in the slot. */
    suspend fun loadArticleAfter(pageIndex: Int, articleId: String): SimpleArticle? = withContext(dispatcher) {
        (articleDao.getNextArticle(pageIndex, articleId).executeAsOneOrNull() as NextArticle?)?.let { SimpleArticle(it.url, null, it.title, null) }
    }

    private fun toItem(row: ArticleItem2): ArticleItem {
        // A memo is built only when its id column is non-null; a missing author id becomes "" and
        // a missing block flag false.
        val localMemo = row.localUserMemoId?.let {
            UserMemo.Local(it, row.domainId, row.authorId ?: "", row.authorName, row.localUserMemoBlock ?: false, row.localUserMemoContent)
        }
        val remoteMemo = row.remoteUserMemoId?.let {
            UserMemo.Remote(row.domainId, row.authorId ?: "", row.remoteUserMemoBlock ?: false, row.remoteUserMemoContent)
        }
        val author = Author(row.domainId, row.authorId ?: "", row.authorName, row.authorImageUrl, row.authorIpAddress, localMemo, remoteMemo)
        // A row with a joined history entry (historyId non-null) is marked read; no history entry
        // means unread.
        val isRead = row.historyId != null
        // The three enum cases cover every stored type, so rows from this table never become
        // AdArticle.
        return when (row.articleType) {
            ArticleType.FORUM -> ArticleItem.ForumArticle(
                row.articleId, row.url, row.title, row.category, row.time, row.viewCount, row.likeCount, row.commentCount,
                row.isNotice, row.hasImage, row.isClose, isRead, row.historyCommentCount, author,
            )
            ArticleType.THUMBNAIL -> ArticleItem.ThumbnailArticle(
                row.articleId, row.url, row.title, row.category, row.thumbnailUrl, row.time, row.viewCount, row.likeCount,
                row.commentCount, row.isClose, isRead, row.historyCommentCount, author,
            )
            ArticleType.GALLERY -> ArticleItem.GalleryArticle(
                row.articleId, row.url, row.title, row.thumbnailUrl, row.previewContent, row.time, row.viewCount, row.likeCount,
                row.commentCount, isRead, row.historyCommentCount, author,
            )
        }
    }
}
