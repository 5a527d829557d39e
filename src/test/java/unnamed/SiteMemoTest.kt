/*
 * Exercises MemoViewModel against clien pages served by a local SiteServer, with memos kept in an
 * in-memory SQLite database. setUp starts the server over the sample folder and publishes its
 * address in LOCAL_SITES_PROPERTY. clien() builds a ClienLoader whose HttpClient has
 * routeToLocalSites applied and whose parser rules come from the bundled parser.json. The test
 * waits for the view model to reach Editing and then submits a blocking memo. It checks both the
 * single POST the server received and the row written to the remote-memo table.
 */
package unnamed

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import com.torvolio.slrclub.core.model.User
import com.torvolio.slrclub.core.model.UserMemo
import com.torvolio.slrclub.core.network.loader.ClienLoader
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.http.Url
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
import sites.SiteServer
import java.io.File
import java.nio.file.Paths

/** The site's side of a memo: a user blocked with a memo on clien (stand-in server) and the memo kept on the device. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SiteMemoTest {
    private lateinit var server: SiteServer
    private val driver = AndroidSqliteDriver(Database.schema, ApplicationProvider.getApplicationContext(), null)
    private val database = FavoriteSetup.createFs(driver)
    private val memos = MemoRepository(MemoLocalDataSource(database.userMemoDao))
    private val siteMemos = RemoteMemoRepository(UserMemoRepository(database.remoteMemoDao))

    /** Signed in: the session cookie is there. */
    private val cookies = object : CacheStore2 {
        // Every other cookie name gives null, and the store, clear and stats calls do nothing that
        // the loader could observe.
        override suspend fun getCookieValue(url: Url, name: String): String? = if (name == "crmc") "session" else null
        override suspend fun clearForHost(url: Url) = Unit
        override suspend fun storeCookies(url: String, headers: List<String>) = Unit
        override suspend fun clearForUrl(url: String) = Unit
        override suspend fun getStats(url: String) = CookieStats(1, 7)
    }

    @Before
    fun setUp() {
        // Dispatchers.Main becomes an unconfined test dispatcher, so the view model's coroutines
        // start eagerly on the calling thread. tearDown restores Main.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        server = SiteServer.start(Paths.get("stubs/sites/samples"), 0)
        System.setProperty(LOCAL_SITES_PROPERTY, server.url())
    }

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        System.clearProperty(LOCAL_SITES_PROPERTY)
        server.stop()
        driver.close()
    }

    private fun clien(): ClienLoader = runBlocking {
        val config = ParserConfigContainer(
            storedLoader = { "" },
            remoteLoader = { "" },
            assetLoader = { File("src/main/assets/parser.json").readText() },
            json = json,
        )
        // The stored and remote loaders both return empty text, which leaves the asset loader's
        // parser.json as the only real source of rules.
        config.loadConfig(fromAsset = true)
        ClienLoader(HttpClient(OkHttp) { routeToLocalSites() }, config, cookies, json, object : UserMemoStore {
            // Memos the loader passes here are discarded; the test reads memos through siteMemos
            // instead.
            override fun replaceMemos(memos: List<UserMemo.Remote>) = Unit
        })
    }

    /**
     * Each wait is bounded to ten seconds, so a state that never arrives fails the test instead of
     * hanging it.
     */
    private fun <T> await(block: suspend () -> T): T = runBlocking { withTimeout(10_000) { block() } }

    @Test
    fun userIsBlockedOnTheSiteAndTheSitesMemoIsKept() {
        val user = User("user02", "\ub458\uc9f8\uc0ac\ub78c")
        val vm = MemoViewModel("https://m.clien.net/service/board/park/1", user, TestRouter(clien()), memos, siteMemos)

        // Before any submit, the site reports user02 as not blocked with an empty memo, and the
        // remote-memo table has no row for that user yet.
        val editing = await { vm.stateFlow.first { it.serverState is MemoUiState.Editing }.serverState } as MemoUiState.Editing
        assertEquals(UserMemo.Remote(5, "user02", false, ""), editing.local)
        assertNull(await { siteMemos.fetchUserMemo(5, "user02") })

        // Submitting with the block flag true must produce exactly one POST to the block endpoint
        // and a stored row carrying the same text and flag.
        vm.submitRemoteUserMemo(user, "\uad11\uace0 \uae00\ub9cc \uc62c\ub9bc", true)
        // Reaching Idle marks the submit as finished, so the server log and the table can be
        // checked after this line.
        await { vm.stateFlow.first { it.serverState is MemoUiState.Idle } }
        assertEquals("/service/api/mypage/memo/block/user02", server.posts().single().path())
        assertEquals(UserMemo.Remote(5, "user02", true, "\uad11\uace0 \uae00\ub9cc \uc62c\ub9bc"), await { siteMemos.fetchUserMemo(5, "user02") })
    }
}
