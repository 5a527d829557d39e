/*
 * Builds the screen stack view model over real stores: DataStore preferences in a temporary
 * folder, an in-memory SQLDelight database, and a parser config container whose loaders record
 * their calls. Main runs on a StandardTestDispatcher, so the model's coroutines run only when the
 * test advances the shared scheduler. A minimal RepositoryFactory sorts URLs by "/view/" and fails
 * if any page loader is asked for. The tests cover pushing, replacing and popping screens, and
 * keeping the stack and pager snapshot across a restart on the same store. They also check that
 * site memo events reach the remote memo store, and when the parser config loads and refreshes in
 * release and debug builds. Every model built is kept so its scope can be cancelled afterwards.
 */
package unnamed

import android.content.Context
import android.content.pm.ApplicationInfo
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import com.torvolio.slrclub.core.model.MemoEvent
import com.torvolio.slrclub.core.model.PagerPane
import com.torvolio.slrclub.core.model.PagerSnapshot
import com.torvolio.slrclub.core.model.Screen
import com.torvolio.slrclub.core.model.UserMemo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.TestCoroutineScheduler
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A plain Application: the view model is built here over real stores, without the app's Koin graph.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ScreenStackViewModelTest {
    /**
     * Holds the DataStore files and the file root handed to the settings and file repositories.
     */
    @get:Rule val tmp = TemporaryFolder()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * One scheduler drives both the Main dispatcher and the test's time control, so advanceTimeBy
     * also moves the view model's delays.
     */
    private val scheduler = TestCoroutineScheduler()
    /**
     * Lazy because the TemporaryFolder root exists only once the rule has run, which is after the
     * test instance is constructed.
     */
    private val stores by lazy { TestStores(tmp.root) }
    private val driver = AndroidSqliteDriver(Database.schema, context, null)
    private val database = FavoriteSetup.createFs(driver)
    /**
     * viewModel adds every model here so tearDown can cancel its scope.
     */
    private val models = mutableListOf<ScreenStackViewModel>()
    /**
     * Counts calls of the sync callback handed to the view model. The first test expects exactly
     * one after its opens and the pop to root.
     */
    private var syncs = 0
    private val configCalls = mutableListOf<String>()
    /**
     * Each loader appends its name. Versions 1, 2 and 0 show which document is live through
     * parserConfig.version.
     */
    private val parserConfig = ParserConfigContainer(
        storedLoader = { configCalls += "stored"; """{"version":1,"groups":[]}""" },
        remoteLoader = { configCalls += "remote"; """{"version":2,"groups":[]}""" },
        assetLoader = { configCalls += "asset"; """{"version":0,"groups":[]}""" },
        json = JsonConfig.json,
    )

    /**
     * Main must be set before any model is built, because each one launches its work on Main.
     */
    @Before fun setUp() = Dispatchers.setMain(StandardTestDispatcher(scheduler))

    @After
    fun tearDown() {
        // Scopes are cancelled first, so none of their coroutines is still due when Main is reset
        // and the stores and driver close.
        models.forEach { it.viewModelScope.cancel() }
        Dispatchers.resetMain()
        stores.close()
        driver.close()
    }

    private val router = object : RepositoryFactory {
        // A URL containing "/view/" is a content page and anything else a list. So ".../view/7"
        // becomes a Detail screen and ".../list" a List screen.
        override fun resolvePageType(url: String) = if ("/view/" in url) PageType.CONTENT else PageType.LIST
        override fun normalizeUrl(url: String) = url
        override fun isSupportedUrl(url: String) = true
        // No test reaches a site; any request for a loader fails the test.
        override fun getLoader(url: String): DefaultDataSource = error("no site is reached here")
    }

    /**
     * The store is passed in, so a second model can be built over the same store to check what the
     * first one saved.
     */
    private fun viewModel(store: DataStore<Preferences>) = ScreenStackViewModel(
        StateRepository(store, JsonConfig.json),
        router,
        SettingsRepository(store, JsonConfig.json, tmp.root.path),
        RemoteMemoRepository(UserMemoRepository(database.remoteMemoDao)),
        CommentRepository(router, ArticleCacheRepository(database.detailDao, JsonConfig.json), ErrorCallback(),
            TranslationApi(EmbeddedImageCacheImpl(LocalFileRepository2(LocalFileRepository(database.fileDao, Dispatchers.IO), tmp.root.path), ImageFileStore()))),
        HistoryRepository(HistoryDao(database.historyDao)),
        ArticleDataSource(database.bookmarkDao),
        MemoRepository(MemoLocalDataSource(database.userMemoDao)),
        LocalFileRepository2(LocalFileRepository(database.fileDao, Dispatchers.IO), tmp.root.path),
        AndroidPlatform(context),
        { syncs++ },
        { null },
        ColorSchemeRepository(store, JsonConfig.json),
        object : FlowSource {
            // The entitlement is fixed at not premium, and close does nothing.
            override fun flow() = flowOf<EntitlementState>(EntitlementState.PremiumTrue(false))
            override fun close() {}
        },
        parserConfig,
    ).also { models += it }

    /**
     * Runs the main dispatcher's due work until check holds, letting DataStore and database work
     * finish on their threads (no advanceUntilIdle: the refresh loop never goes idle).
     */
    private fun settle(check: () -> Boolean) {
        // Up to 200 rounds with 10 ms sleeps, about 2 s, before giving up.
        repeat(200) {
            // Runs only tasks due now, without moving virtual time, so the timed refresh never
            // fires here.
            scheduler.runCurrent()
            if (check()) return
            Thread.sleep(10)
        }
        throw AssertionError("state not reached")
    }

    @Test
    fun openingABoardPushesItsListAndPopToRootRemovesIt() {
        val model = viewModel(stores.open())
        assertTrue(model.screens.value.single() is Screen.Favorites)

        // A link from page 0, the favorites root, pushes a List at index 1. navigationTargets then
        // points to the List pane, page 1.
        model.openLink(0, "https://board.example/list")
        scheduler.advanceUntilIdle()
        val list = model.screens.value[1] as Screen.List
        assertEquals(listOf(1, 2), listOf(list.pageIndex, model.screens.value.size))
        assertEquals("https://board.example/list", list.url)
        assertEquals(PagerPane.List to 1, runBlocking { model.navigationTargets.first() })

        // An article opened from the list lands after it; opening another board from the
        // favorites replaces the list in place and keeps the article.
        model.openLink(1, "https://board.example/view/7")
        model.openList(0, "https://board.example/other", "Other")
        scheduler.advanceUntilIdle()
        // drop(1) skips the favorites root; the list is followed by the article opened from it.
        assertEquals(listOf("https://board.example/other", "https://board.example/view/7"), model.screens.value.drop(1).map {
            when (it) { is Screen.List -> it.url; is Screen.Detail -> it.url; else -> "" }
        })

        model.popToRoot()
        scheduler.advanceUntilIdle()
        assertTrue(model.screens.value.single() is Screen.Favorites)
        // The sync callback ran once over this whole sequence of opens and the pop.
        assertEquals(1, syncs)
    }

    @Test
    fun stackAndPagerPositionsSurviveARestart() {
        val store = stores.open()
        val first = viewModel(store)
        first.openList(0, "https://board.example/list", "Board")
        // Page 1 of 2 lies within range and is kept, so the snapshot records list pane page 1 as
        // the last active pane.
        first.updatePagerSnapshot(PagerPane.List, 1, 2)
        val saved = first.screens.value
        assertEquals(PagerSnapshot(listPanePage = 1, lastActivePane = PagerPane.List), first.pagerSnapshot.value)
        first.onStop()
        // A second repository over the same store reads what the saves wrote.
        val check = StateRepository(store, JsonConfig.json)
        // DataStore runs each edit on the caller's (main) dispatcher, so both saves must finish
        // before the store is closed.
        settle { check.loadScreenState() == saved && check.loadPagerSnapshot() == first.pagerSnapshot.value }

        // A model built on a freshly opened store starts from the saved stack and snapshot.
        val second = viewModel(stores.open())
        assertEquals(saved, second.screens.value)
        assertEquals(first.pagerSnapshot.value, second.pagerSnapshot.value)
    }

    /** Memos that the sites report are kept as the sites' memos. */
    @Test
    fun memoEventsFromTheSitesAreStored() {
        val model = viewModel(stores.open())
        val memos = model.remoteMemoRepository
        val memo = UserMemo.Remote(5, "user01", true, "spam")
        // A single Memo event is stored. settle polls because the write finishes on another
        // thread.
        model.onMemoEvent(MemoEvent.Memo(memo))
        settle { runBlocking { memos.fetchUserMemo(5, "user01") } == memo }

        // A site's whole list replaces what was kept for that site; an empty list is ignored.
        model.onMemoEvent(MemoEvent.MemoList(listOf(UserMemo.Remote(5, "user02", false, "kind"))))
        settle { runBlocking { memos.fetchUserMemo(5, "user02") } != null }
        assertEquals(null, runBlocking { memos.fetchUserMemo(5, "user01") })
        // advanceUntilIdle runs the event's work; the surviving memo shows the empty list changed
        // nothing.
        model.onMemoEvent(MemoEvent.MemoList(emptyList()))
        scheduler.advanceUntilIdle()
        assertEquals("kind", runBlocking { memos.fetchUserMemo(5, "user02") }?.content)
    }

    @Test
    fun parserConfigLoadsOnceAndRefreshesEveryThirtyMinutes() {
        // Clears FLAG_DEBUGGABLE so the model takes the release path: the stored document first,
        // then a remote refresh.
        context.applicationInfo.flags = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE.inv()
        val model = viewModel(stores.open())
        model.initialize()
        settle { configCalls == listOf("stored", "remote") }
        // Version 2 means the remote document is now live.
        assertEquals(2, parserConfig.version)

        // At 29 minutes there is still only one remote call. One more minute makes 30 and brings
        // the second.
        scheduler.advanceTimeBy(29 * 60_000L)
        scheduler.runCurrent()
        assertEquals(1, configCalls.count { it == "remote" })
        scheduler.advanceTimeBy(60_000L)
        scheduler.runCurrent()
        assertEquals(2, configCalls.count { it == "remote" })
    }

    @Test
    fun debugBuildLoadsTheAssetConfigAndNeverRefreshes() {
        // Sets FLAG_DEBUGGABLE: only the asset loader runs, and three 30-minute spans (3 ×
        // 1,800,000 ms) bring no refresh, leaving version 0.
        context.applicationInfo.flags = context.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        val model = viewModel(stores.open())
        model.initialize()
        settle { configCalls == listOf("asset") }
        scheduler.advanceTimeBy(3 * 1_800_000L)
        scheduler.runCurrent()
        assertEquals(listOf("asset"), configCalls)
        assertEquals(0, parserConfig.version)
    }
}
