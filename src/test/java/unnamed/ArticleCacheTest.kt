/*
 * Stores an article and two comment pages through the detail DAO of an in-memory database and
 * reads them back through several queries. The queries cover article fields, raw content, comment
 * parameters, and comments joined with a user memo. Deleting from comment page 2 must keep page 1.
 * The driver is created with each test instance and closed after it.
 */
package unnamed

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ArticleCacheTest {
    /**
     * A null database name makes the Android SQLite driver keep the database in memory, so every
     * test starts empty.
     */
    private val driver = AndroidSqliteDriver(Database.schema, ApplicationProvider.getApplicationContext(), null)
    private val database = FavoriteSetup.createFs(driver)
    private val cache = database.detailDao

    @After
    fun closeDriver() = driver.close()

    /**
     * Every comment goes under key 3, the key the article is stored under, and differs only in
     * page, id and author. The author's second name is the uppercase of the first, for example lee
     * and LEE.
     */
    private fun comment(page: Int, id: String, author: String) = cache.insertComment(
        3, page, "text of $id", null, null, id, "12:00", "+1", null, 0, false, 5, author, author.uppercase(), null, null,
        true, true, false, false, false, null,
    )

    @Test
    fun articleAndCommentsAreCachedAndReadBack() {
        // Key 3 here is the key every query below reads.
        cache.insertArticle(
            3, "5_free_1", "https://site/free/1", "Title", "Free > Talk", "<p>body</p>", "12:00", "10", "+2", null,
            5, "kim", "Kim", null, null, "{}", true, false, null, null, null, null, 2, false, true, false, 1,
        )
        comment(1, "c1", "lee")
        comment(2, "c2", "park")
        // The memo is stored under 5 and lee, matching the values the helper passes for lee's
        // comment. It should therefore join to c1 only.
        database.userMemoDao.insertOrReplace(5, "lee", "Lee", true, null, "spam")

        // The generated queries return rows that are cast to their generated row types before use.
        val article = cache.getDetailArticle(3).executeAsOne() as GetDetailArticle
        assertEquals(listOf("5_free_1", "Title", "kim"), listOf(article.articleId, article.title, article.authorId))
        assertEquals("<p>body</p>", (cache.getRawContent(3).executeAsOne() as GetRawContent).content)
        // The comment parameters are the last five values given to insertArticle: 2, false, true,
        // false, 1.
        assertEquals(GetCommentParam(3, 2, false, true, false, 1), cache.getCommentParam(3).executeAsOne())

        val comments = cache.getAllComments(3).executeAsList().map { it as GetAllComments }
        assertEquals(listOf("c1", "c2"), comments.map { it.id })
        assertEquals(true to "spam", comments[0].localMemoIsBlock to comments[0].localMemoContent)
        // park has no memo, so c2's joined memo columns are null.
        assertNull(comments[1].localMemoId)
        assertEquals("text of c2", cache.getCommentContent(3, "c2").executeAsOne())

        // Reloading from comment page 2 drops that page and keeps the earlier ones.
        cache.deleteCommentsFromPage(3, 2)
        assertEquals(listOf("c1"), cache.getAllComments(3).executeAsList().map { (it as GetAllComments).id })
    }
}
