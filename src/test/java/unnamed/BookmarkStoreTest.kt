/*
 * Exercises ArticleDataSource directly over a fresh in-memory database for each test instance:
 * save, list the most recent, search by text, look up by site number and URL, and delete by one id
 * or by a set of ids.
 */
package unnamed

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The driver field is created per test instance and closed after each test, so saved rows never
 * carry over.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookmarkStoreTest {
    private val driver = AndroidSqliteDriver(Database.schema, ApplicationProvider.getApplicationContext(), null)
    private val bookmarks = ArticleDataSource(FavoriteSetup.createFs(driver).bookmarkDao)

    @After
    fun closeDriver() = driver.close()

    @Test
    fun bookmarkIsSavedSearchedAndDeleted() = runBlocking {
        bookmarks.saveArticle("5_park_1", 5, "Camera lens review", "https://site/park/1")
        bookmarks.saveArticle("5_park_2", 5, "Weekend photos", "https://site/park/2")

        // The most recent bookmark comes first: the one saved second is listed first.
        assertEquals(listOf("Weekend photos", "Camera lens review"), bookmarks.fetchRecent().map { it.title })
        // Only "Camera lens review" contains "lens", so single succeeds.
        val found = bookmarks.observeBoard("lens").first().single()
        assertEquals("https://site/park/1", found.url)
        // Looking up by site number 5 and the URL returns the same record the search found.
        assertEquals(found, bookmarks.observeByKey(5, "https://site/park/1").first())

        bookmarks.deleteArticle(found.id)
        assertEquals(listOf("5_park_2"), bookmarks.fetchRecent().map { it.articleId })
        // After deletion the lookup emits null instead of a record.
        assertNull(bookmarks.observeByKey(5, "https://site/park/1").first())
    }

    @Test
    fun savingTheSameUrlAgainReplacesTheBookmark() {
        bookmarks.saveArticle("5_park_1", 5, "Old title", "https://site/park/1")
        bookmarks.saveArticle("5_park_1", 5, "New title", "https://site/park/1")
        // Saving the same article id and URL twice leaves one row, which carries the newer title.
        assertEquals(listOf("New title"), bookmarks.fetchRecent().map { it.title })

        // Deleting the set of every id empties the table.
        bookmarks.removeArticles(bookmarks.fetchRecent().map { it.id }.toSet())
        assertEquals(emptyList<Any>(), bookmarks.fetchRecent())
    }
}
