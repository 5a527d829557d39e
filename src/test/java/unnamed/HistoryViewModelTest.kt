/*
 * Seeds three visits, made 0, 3 and 8 days ago on sites 5 and 1, then builds SearchViewModel. Main
 * is set to an unconfined test dispatcher first, so the view model's coroutines run at once.
 * shown() blocks on vm.result until a Content state meets the caller's condition, because states
 * arrive in stages; the tests then read titles and day keys from that state. Main is reset and the
 * driver closed after each test.
 */
package unnamed

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit

/** History grouped by date, searched, deleted and trimmed through the history screen's view model. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HistoryViewModelTest {
    private val driver = AndroidSqliteDriver(Database.schema, ApplicationProvider.getApplicationContext(), null)
    private val queries = FavoriteSetup.createFs(driver).historyDao
    private val repository = HistoryRepository(HistoryDao(queries))
    /**
     * Built in setUp, only after Main has been replaced and the rows inserted.
     */
    private lateinit var vm: SearchViewModel

    @Before
    fun setUp() {
        // Must run before the view model is created, or its coroutines would look for a real main
        // dispatcher.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        visitDaysAgo(0, "5_free_1", 5, "Lens today")
        visitDaysAgo(3, "5_free_2", 5, "Three days ago")
        visitDaysAgo(8, "1_best_3", 1, "Lens last week")
        vm = SearchViewModel(repository)
    }

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        driver.close()
    }

    private fun visitDaysAgo(days: Long, id: String, domainId: Int, title: String) =
        queries.insertArticle(id, TimeUtil.now() - TimeUnit.DAYS.toMillis(days), domainId, title, "https://site/$id", "2", "u", "Lee", null, null)

    /**
     * A day key in BASIC_ISO_DATE form (yyyyMMdd) in the device zone, matching the keys of
     * grouped.
     */
    private fun dayKey(daysAgo: Long) =
        LocalDate.now(ZoneId.systemDefault()).minusDays(daysAgo).format(DateTimeFormatter.BASIC_ISO_DATE)

    /**
     * Skips non-Content states and partial lists; withTimeout fails the test after five seconds
     * instead of letting it hang.
     */
    private fun shown(until: (HistoryUiState.Content) -> Boolean): HistoryUiState.Content = runBlocking {
        withTimeout(5_000) { vm.result.first { it is HistoryUiState.Content && until(it) } as HistoryUiState.Content }
    }

    private fun titles(content: HistoryUiState.Content) = content.grouped.values.flatten().map { it.title }

    @Test
    fun historyIsGroupedByDateSearchedAndDeleted() {
        val all = shown { titles(it).size == 3 }
        // Keys run newest day first.
        assertEquals(listOf(dayKey(0), dayKey(3), dayKey(8)), all.grouped.keys.toList())
        assertEquals(HistoryEntry(5, "Lee", "Lens today", "https://site/5_free_1"), all.grouped.getValue(dayKey(0)).single())
        assertEquals(setOf(1, 5), all.items.toSet())

        // The padded query still matches "Lens today" and "Lens last week" but not "Three days
        // ago", so it is trimmed and matched regardless of case.
        vm.setQuery("  lens ")
        assertEquals(listOf("Lens today", "Lens last week"), titles(shown { titles(it).size == 2 }))
        vm.setQuery("")
        // An empty query brings back all three visits.
        shown { titles(it).size == 3 }

        // Delete all empties both the visits and the list of sites that have visits.
        vm.refresh()
        // Waits for an empty state rather than reading once, since the deletion reaches result
        // asynchronously.
        shown { it.grouped.isEmpty() && it.items.isEmpty() }
    }

    @Test
    fun visitsOlderThanSevenDaysAreTrimmed() {
        shown { titles(it).size == 3 }
        // Trimmed through the repository, not the view model; the view model still sees the change
        // because it observes the same database.
        runBlocking { repository.trimHistory() }
        assertEquals(listOf("Lens today", "Three days ago"), titles(shown { titles(it).size == 2 }))
    }

    @Test
    fun boardNameIsTheSiteNameOfTheEntry() {
        assertEquals("\ud074\ub9ac\uc559", vm.labelAt(5))
        // A site id with no entry gives null.
        assertNull(vm.labelAt(99))
    }
}
