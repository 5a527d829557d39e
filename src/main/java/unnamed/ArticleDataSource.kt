package unnamed

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import com.torvolio.slrclub.core.model.BookmarkData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow

/**
 * The saved bookmarks, over the Bookmark table, newest first. Saving an article whose id or url is
 * already bookmarked replaces that bookmark.
 */
class ArticleDataSource(
    private val bookmarkDao: BookmarkQueries,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    private val toBookmark = { id: Long, domainId: Int, articleId: String, url: String, title: String ->
        BookmarkData(id, domainId, articleId, url, title, checked = false)
    }

    fun fetchRecent(): List<BookmarkData> = bookmarkDao.getAllBookmarks(toBookmark).executeAsList()

    fun observeRecent(): Flow<List<BookmarkData>> =
        bookmarkDao.getAllBookmarks(toBookmark).asFlow().mapToList(dispatcher)

    /** The bookmark of one article page, or null while it is not bookmarked. */
    fun observeByKey(domainId: Int, url: String): Flow<BookmarkData?> =
        bookmarkDao.getBookmarkByUrl(domainId, url, toBookmark).asFlow().mapToOneOrNull(dispatcher)

    /** Bookmarks whose title contains the keyword. */
    fun observeBoard(keyword: String): Flow<List<BookmarkData>> =
        bookmarkDao.getBookmarksByKeyword(keyword, toBookmark).asFlow().mapToList(dispatcher)

    fun saveArticle(articleId: String, domainId: Int, title: String, url: String) {
        bookmarkDao.insertOrReplace(domainId, articleId, url, title, null, null, null, null, null, null)
    }

    /** Saves every bookmark in one transaction (a restored backup). */
    fun upsertArticles(items: List<BookmarkData>) {
        bookmarkDao.transaction {
            items.forEach { bookmarkDao.insertOrReplace(it.domainId, it.articleId, it.url, it.title, null, null, null, null, null, null) }
        }
    }

    fun deleteArticle(id: Long) {
        bookmarkDao.deleteById(id)
    }

    fun removeArticles(ids: Set<Long>) {
        bookmarkDao.deleteByIds(ids)
    }
}
