/*
 * Drives SearchViewModel2 over three seeded bookmarks from two sites, with Main replaced by an
 * unconfined test dispatcher. The view model's state comes from flows, so each assertion goes
 * through shown, which blocks until the bookmarks flow emits a Success whose items satisfy a
 * condition, or fails after 5 s. query writes the search text and flushes the snapshot so that the
 * write reaches the view model. The tests cover search, selecting one row, select all as a toggle,
 * leaving edit mode, and deletion reflected in the database.
 */
package unnamed

import android.app.Application
import androidx.compose.runtime.snapshots.Snapshot
import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import com.torvolio.slrclub.core.model.BookmarkData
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Bookmarks searched, selected (one, all) and deleted through the bookmark screen's view model. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookmarkViewModelTest {
    @get:Rule val tmp = TemporaryFolder()

    private val driver = AndroidSqliteDriver(Database.schema, ApplicationProvider.getApplicationContext(), null)
    private val bookmarks = ArticleDataSource(FavoriteSetup.createFs(driver).bookmarkDao)
    private val stores by lazy { TestStores(tmp.root) }
    private lateinit var vm: SearchViewModel2

    @Before
    fun setUp() {
        // Set before the view model is built, so the work it starts on Main runs on the test
        // dispatcher.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        bookmarks.saveArticle("5_park_1", 5, "Camera lens review", "https://site/park/1")
        bookmarks.saveArticle("5_park_2", 5, "Weekend photos", "https://site/park/2")
        // The capital L shows that search ignores case: "lens" matches this title too.
        bookmarks.saveArticle("1_free_3", 1, "Lens cleaning", "https://site/free/3")
        vm = SearchViewModel2(ArticleRepository(bookmarks, TestRouter()), SettingsRepository(stores.open(), JsonConfig.json, "/downloads"))
    }

    @After
    fun tearDown() {
        // Restores Main so later tests don't run on this dispatcher.
        Dispatchers.resetMain()
        stores.close()
        driver.close()
    }

    /**
     * first suspends until a matching emission, so the cast holds: first returns only Success
     * values. withTimeout turns a wait that never ends into a failure.
     */
    private fun shown(until: (List<BookmarkData>) -> Boolean): List<BookmarkData> = runBlocking {
        withTimeout(5_000) {
            (vm.bookmarks.first { it is BookmarkUiState.Success && until(it.items) } as BookmarkUiState.Success).items
        }
    }

    private fun query(text: String) {
        vm.updateQuery(text)
        // The query is Compose state read through snapshotFlow; outside a composition the write
        // reaches the flow once the global snapshot's changes are sent.
        Snapshot.sendApplyNotifications()
    }

    @Test
    fun bookmarksAreSearchedSelectedAndDeleted() {
        // Newest first: the bookmark saved last is at the top.
        assertEquals(listOf("Lens cleaning", "Weekend photos", "Camera lens review"), shown { it.size == 3 }.map { it.title })

        query("lens")
        assertEquals(setOf("Lens cleaning", "Camera lens review"), shown { it.size == 2 }.map { it.title }.toSet())
        query("")
        // An empty query brings back all three rows.
        shown { it.size == 3 }

        vm.toggleEditMode()
        assertTrue(vm.editMode.value)
        // shown { true } returns the list as it stands now.
        val weekend = shown { true }.single { it.title == "Weekend photos" }
        vm.toggleSelected(weekend.id)
        // Only the toggled row is checked; the others stay unchecked.
        assertEquals(listOf("Weekend photos"), shown { rows -> rows.any { it.checked } }.filter { it.checked }.map { it.title })

        vm.selectAll()
        shown { rows -> rows.all { it.checked } }
        vm.deleteSelected()
        // After deleting, the view model emits an empty Success, and the table is empty as well.
        assertEquals(emptyList<BookmarkData>(), shown { it.isEmpty() })
        assertEquals(emptyList<BookmarkData>(), bookmarks.fetchRecent())
    }

    @Test
    fun selectAllAgainClearsTheSelectionAndLeavingEditModeDropsIt() {
        // Waits for the first load so that select all acts on three rows.
        shown { it.size == 3 }
        vm.toggleEditMode()
        vm.selectAll()
        shown { rows -> rows.all { it.checked } }
        // Calling select all when every row is checked clears the selection instead.
        vm.selectAll()
        shown { rows -> rows.none { it.checked } }

        val lens = shown { true }.first()
        vm.toggleSelected(lens.id)
        shown { rows -> rows.any { it.checked } }
        // Leaving edit mode drops the one checked row.
        vm.toggleEditMode()
        assertFalse(vm.editMode.value)
        shown { rows -> rows.none { it.checked } }
        // Nothing is selected any more, so deleting removes nothing.
        vm.deleteSelected()
        assertEquals(3, bookmarks.fetchRecent().size)
    }
}
