package unnamed

import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper
import unnamed.TimelineItem.TimelineTrack

// A plain Application: the view model is built here over the real favorites tables, without Koin.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TrackViewModelTest {
    @get:Rule val tmp = TemporaryFolder()

    private val driver = AndroidSqliteDriver(Database.schema, ApplicationProvider.getApplicationContext(), null)
    private val database = FavoriteSetup.createFs(driver)
    private val stores by lazy { TestStores(tmp.root) }
    private val model by lazy {
        TrackViewModel(
            favoriteRepository(database, tmp.root),
            SettingsRepository(stores.open(), JsonConfig.json, tmp.root.path),
        )
    }

    /** Groups News (two boards) and Deals (one board), written straight to the table. */
    private fun seed() {
        val dao = FavoriteRepository(database.favoriteDao)
        dao.createCollection("News")
        val news = dao.getCollectionByName("News")!!
        dao.insertCollectionAfter("Deals", news)
        dao.addPages(news, listOf(PageDraft("Free", "clien", "https://www.clien.net/service/board/park"), PageDraft("Humor", "slr", "https://www.slrclub.com/bbs/zboard.php?id=hot_article")))
        dao.addPage(dao.getCollectionByName("Deals")!!, PageDraft("Deals", "ppomppu", "https://www.ppomppu.co.kr/zboard/zboard.php?id=ppomppu"))
    }

    @After
    fun tearDown() {
        model.viewModelScope.cancel()
        stores.close()
        driver.close()
    }

    private fun groups(): List<TimelineTrack> = (model.uiState.value as? FavoritesUiState.Success)?.groups.orEmpty()

    /** Lets the database flows and the view model's coroutines run until check holds. */
    private fun settle(check: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(10)
        }
        throw AssertionError("state not reached: ${groups().map { g -> g.name to g.pages.map { it.pageName } }}")
    }

    @Test
    fun groupIsRenamedAddedAndRemoved() {
        seed()
        settle { groups().size == 2 }
        val first = groups().first()
        assertFalse(model.isGroupNameAvailable(first.name))

        model.renameGroup(first.name, " news ")
        // A name is taken once its upper-cased form is stored.
        settle { groups().first().name == "NEWS" && !model.isGroupNameAvailable("news") }
        assertEquals(2, groups().first().pages.size)
        assertFalse(model.isGroupNameAvailable(first.name))

        // A new group goes right after the group given (by id), upper-cased.
        model.addGroup(groups().first().id, "deals")
        // The names (uiState.keys) come from a second query, which may emit after the groups.
        settle { groups().getOrNull(1)?.name == "DEALS" && !model.isGroupNameAvailable("DEALS") }
        assertEquals(listOf("NEWS", "DEALS", "Deals"), groups().map { it.name })
        assertFalse(model.isGroupNameAvailable(" DEALS "))

        model.removeGroup(groups()[1])
        settle { groups().size == 2 }
        assertEquals(listOf("NEWS", "Deals"), groups().map { it.name })
    }

    @Test
    fun pageDraggedOntoTheNextHeaderMovesToTheFrontOfThatGroup() {
        seed()
        settle { groups().size == 2 }
        val (from, to) = groups()[0] to groups()[1]
        val page = from.pages.last()
        val size = to.pages.size

        model.move(page.key, to.key)
        settle { groups()[1].pages.size == size + 1 }
        assertEquals(page.url, groups()[1].pages.first().url)
        assertTrue(groups()[0].pages.none { it.url == page.url })

        // A group may be dropped only below the last board of another group.
        val (news, deals) = groups()
        assertFalse(model.canMove(news.key, deals.pages.first().key))
        assertTrue(model.canMove(news.key, deals.pages.last().key))
    }
}
