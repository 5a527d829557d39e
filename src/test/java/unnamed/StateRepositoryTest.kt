/*
 * Checks that StateRepository, used through its PagerRepository interface, stores the screen stack
 * and pager snapshot in a Preferences DataStore file and reads them back. Round trips read through
 * a second store opened on the same file, so the data must survive serialisation with
 * JsonConfig.json. The other tests cover clearing and what loading returns for an empty list or
 * unparseable stored text: a single Favorites screen and a default PagerSnapshot.
 */
package unnamed

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.torvolio.slrclub.core.model.PagerPane
import com.torvolio.slrclub.core.model.PagerSnapshot
import com.torvolio.slrclub.core.model.Screen
import com.torvolio.slrclub.core.model.ScrollPosition
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A plain Application: these tests build their own stores and need no Koin graph.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StateRepositoryTest {
    @get:Rule val tmp = TemporaryFolder()

    /**
     * This is lazy because tmp.root can be read only after the TemporaryFolder rule has run, which
     * happens after field initialisation.
     */
    private val stores by lazy { TestStores(tmp.root) }

    @After fun tearDown() = stores.close()

    @Test
    fun screenStackAndPagerSnapshotRoundTrip() = runBlocking {
        val screens = listOf(
            Screen.Favorites(time = 1L),
            Screen.List(1, "https://board.example/list", "Board", time = 2L, scrollPosition = ScrollPosition(4, 12)),
            Screen.Detail(2, "https://board.example/view/9", showImage = true, time = 3L),
        )
        val snapshot = PagerSnapshot(singlePanePage = 2, listPanePage = 1, detailPanePage = 0, lastActivePane = PagerPane.Detail)
        val first: PagerRepository = StateRepository(stores.open(), JsonConfig.json)
        first.saveScreenState(screens)
        first.savePagerSnapshot(snapshot)

        // Opening again ends the first store, so this repository reads the screens and snapshot
        // from the file.
        val second: PagerRepository = StateRepository(stores.open(), JsonConfig.json)

        assertEquals(screens, second.loadScreenState())
        assertEquals(snapshot, second.loadPagerSnapshot())
    }

    @Test
    fun clearWritesTheDefaults() = runBlocking {
        val repository = StateRepository(stores.open(), JsonConfig.json)
        repository.saveScreenState(listOf(Screen.History(time = 1L), Screen.Bookmark(time = 2L)))
        repository.savePagerSnapshot(PagerSnapshot(singlePanePage = 1))
        // Clearing does not leave the keys unreadable. Loading afterwards gives one Favorites
        // screen and PagerSnapshot() with its default values.
        repository.clearScreenState()
        repository.clearPagerSnapshot()

        val screens = repository.loadScreenState()
        assertEquals(1, screens.size)
        assertTrue(screens.single() is Screen.Favorites)
        assertEquals(PagerSnapshot(), repository.loadPagerSnapshot())
    }

    @Test
    fun emptyOrCorruptStoredStateFallsBackToDefaults() = runBlocking {
        val store = stores.open()
        val repository = StateRepository(store, JsonConfig.json)
        // A saved empty stack is not returned as empty; loading substitutes the single Favorites
        // screen.
        repository.saveScreenState(emptyList())
        assertTrue(repository.loadScreenState().single() is Screen.Favorites)

        // Writes broken JSON under "screen_state" and a JSON array under "pager_snapshot", the
        // keys the repository reads. Both loads below must fall back to defaults instead of
        // throwing.
        store.edit {
            it[stringPreferencesKey("screen_state")] = "{not a list"
            it[stringPreferencesKey("pager_snapshot")] = "[1,2]"
        }
        assertTrue(repository.loadScreenState().single() is Screen.Favorites)
        assertEquals(PagerSnapshot(), repository.loadPagerSnapshot())
    }
}
