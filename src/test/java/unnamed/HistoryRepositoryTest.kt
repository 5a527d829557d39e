/*
 * Drives HistoryRepository against a fresh SQLite database from Database.schema, opened with no
 * name and so held in memory. Visits are either saved through the repository or inserted straight
 * into the DAO with times set whole days back. The single test checks four things: grouping per
 * day with the newest day first, that a repeated id keeps its first title, the set of site ids
 * that have visits, and search inside one site. It then checks that trimHistory drops only the
 * visit older than seven days. The driver is closed after each test.
 */
package unnamed

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import com.torvolio.slrclub.core.model.User
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HistoryRepositoryTest {
    private val driver = AndroidSqliteDriver(Database.schema, ApplicationProvider.getApplicationContext(), null)
    private val queries = FavoriteSetup.createFs(driver).historyDao
    private val history = HistoryRepository(HistoryDao(queries))

    @After
    fun closeDriver() = driver.close()

    /**
     * Inserts a visit directly with its time set `days` whole days before now, so day grouping and
     * trimming can be tested without waiting.
     */
    private fun visitDaysAgo(days: Long, id: String, domainId: Int, title: String) =
        queries.insertArticle(id, TimeUtil.now() - TimeUnit.DAYS.toMillis(days), domainId, title, "https://site/$id", null, "u", "Lee", null, null)

    @Test
    fun historyIsGroupedByDayAndTrimmedAfterSevenDays() = runBlocking {
        history.saveIfMissing(ArticleDetail(id = "5_free_1", url = "https://site/5_free_1", title = "Today", author = User("a", "Kim")), 5, "3")
        // Same id with a new title: saveIfMissing keeps the existing row, so today's group still
        // holds "Today" alone.
        history.saveIfMissing(ArticleDetail(id = "5_free_1", url = "https://site/5_free_1", title = "Again", author = User("a", "Kim")), 5, "4")
        visitDaysAgo(3, "5_free_2", 5, "Three days ago")
        visitDaysAgo(8, "9_best_3", 9, "Eight days ago")

        val grouped = history.observeAll().first()
        assertEquals(listOf(listOf("Today"), listOf("Three days ago"), listOf("Eight days ago")), grouped.values.map { days -> days.map { it.title } })
        assertEquals(HistoryEntry(5, "Kim", "Today", "https://site/5_free_1"), grouped.values.first().single())
        // Site 5 has two visits and site 9 one; toSet drops the repeat and the order.
        assertEquals(setOf(5, 9), history.observeItems().first().toSet())
        // "days" appears in "Three days ago" and "Eight days ago", but the latter is on site 9, so
        // searching site 5 returns one title.
        assertEquals(listOf("Three days ago"), history.searchInCategory(5, "days").first().values.flatten().map { it.title })

        // Of the visits 0, 3 and 8 days old, only the 8-day one is past seven days.
        history.trimHistory()
        assertEquals(listOf("Today", "Three days ago"), history.observeAll().first().values.flatten().map { it.title })
    }
}
