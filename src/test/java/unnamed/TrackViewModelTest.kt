package unnamed

import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlSchema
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

    @Suppress("UNCHECKED_CAST")
    private val driver = AndroidSqliteDriver(FavoritesSyncer.instance as SqlSchema<QueryResult.Value<Unit>>, ApplicationProvider.getApplicationContext(), null)
    private val stores by lazy { TestStores(tmp.root) }
    private val model by lazy {
        TrackViewModel(
            favoriteRepository(FavoriteSetup.createFs(driver), tmp.root),
            SettingsRepository(stores.open(), JsonConfig.json, tmp.root.path),
        )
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
        settle { groups().isNotEmpty() }
        val first = groups().first()
        assertFalse(model.isGroupNameAvailable(first.name))

        model.renameGroup(first.name, " news ")
        settle { groups().first().name == "NEWS" }
        assertTrue(model.isGroupNameAvailable(first.name))

        // A new group goes right after the group given (by id), upper-cased.
        model.addGroup(groups().first().id, "deals")
        settle { groups().getOrNull(1)?.name == "DEALS" }

        model.removeGroup(groups()[1])
        settle { groups().none { it.name == "DEALS" } }
        assertEquals("NEWS", groups().first().name)
    }

    @Test
    fun pageDraggedOntoTheNextHeaderMovesToTheFrontOfThatGroup() {
        settle { groups().size > 1 && groups()[1].pages.isNotEmpty() }
        val (from, to) = groups()[0] to groups()[1]
        val page = from.pages.last()
        val size = to.pages.size

        model.move(page.key, to.key)
        settle { groups()[1].pages.size == size + 1 }
        assertEquals(page.url, groups()[1].pages.first().url)
        assertTrue(groups()[0].pages.none { it.url == page.url })
    }
}
