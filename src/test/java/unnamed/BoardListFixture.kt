/*
 * Builds the object graph a board list view model needs inside a Robolectric test and hands out
 * view models over it. The view model reaches pages through the router, which gives every URL to
 * one ClienLoader. That loader fetches from the local site server with the OkHttp client, and what
 * it parses lands in the page cache and memo repositories backed by one SQLite database.
 * Construction order matters: every property is built first, then init publishes the server
 * address and loads the parser config. Tests call viewModel, drive the main looper with waitFor,
 * and must call close, which shuts the client, server, database and stores.
 */
package unnamed

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import com.torvolio.slrclub.core.model.UserMemo
import com.torvolio.slrclub.core.network.loader.ClienLoader
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.io.files.Path
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import sites.SiteServer
import java.io.File
import java.nio.file.Paths
import java.time.Duration

/**
 * What a board list runs on, as the app builds it: the clien loader against the stand-in site
 * server, the database, the settings store and the cookie store. Only the router (UrlRouter is not
 * built on this branch) and the purchase state (billing is not served) are given here.
 */
class BoardListFixture(dir: File) : AutoCloseable {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Serves the sample pages under stubs/sites/samples; server.url() is published in init and
     * cleared in close.
     */
    val server: SiteServer = SiteServer.start(Paths.get("stubs/sites/samples"), 0)
    private val client = HttpClient(OkHttp) {
        routeToLocalSites()
        // Redirect responses reach the loader as they are, instead of being followed by the
        // client.
        followRedirects = false
    }
    /**
     * A null database name gives an in-memory database, so each fixture starts empty and the data
     * is gone once close shuts the driver.
     */
    private val driver = AndroidSqliteDriver(Database.schema, context, null)
    val db = FavoriteSetup.createFs(driver)
    private val stores = TestStores(dir)
    val settings = SettingsRepository(stores.open(), json, dir.path)
    val cookies = CookieStorage(CookieStorage2(context))
    private val remoteMemos = UserMemoRepository(db.remoteMemoDao)
    /**
     * Of the three sources, only the third has content: the bundled parser.json, which init loads
     * before any view model exists.
     */
    private val config = ParserConfigContainer({ "" }, { "" }, { File("src/main/assets/parser.json").readText() }, json)
    /**
     * Built on the first getLoader call, which comes after init. Memo lists the loader parses are
     * written into remoteMemos, the same repository that memos reads from.
     */
    private val loader by lazy {
        ClienLoader(client, config, cookies, json, object : UserMemoStore {
            override fun replaceMemos(memos: List<UserMemo.Remote>) = remoteMemos.replaceMemoList(memos)
        })
    }
    /**
     * Treats every URL as a supported list page, keeps it unchanged and hands it to the single
     * loader.
     */
    private val router = object : RepositoryFactory {
        override fun resolvePageType(url: String) = PageType.LIST
        override fun normalizeUrl(url: String): String? = url
        override fun isSupportedUrl(url: String) = true
        override fun getLoader(url: String): DefaultDataSource = loader
    }
    /**
     * The navigation payload file lives in the test directory. The favorites loader gets no remote
     * address (RemoteUrl(null)), and its last argument supplies "[]".
     */
    private val payloads = FileStorage(Path(dir.path), "nav.json")
    private val favorites = FavoriteRepository2(
        json,
        RawFileReader(RemoteJsonLoader(RemoteJsonLoader2(client, RemoteUrl(null), JsonMetadataStore(payloads, json), payloads), payloads) { "[]" }),
        FavoriteRepository(db.favoriteDao),
        Dispatchers.IO,
    )
    private val pageCache = ArticlePageCache(db.articleDao)
    private val params = ExternalLinkRepository(db.pageParamDao)
    private val memos = RemoteMemoRepository(remoteMemos)
    val keywords = SearchRepositoryViewModel(SearchRepository(db.keywordDao))
    private val flows = PostListFlows(pageCache, keywords, TitleFilter(), settings)
    val events = AppEventHub()
    /**
     * Exposed to view models through entitlement below. A test can assign a new value to premium
     * to change what the view model sees; it starts as PremiumTrue(false).
     */
    val premium = MutableStateFlow<EntitlementState>(EntitlementState.PremiumTrue(false))
    private val entitlement = object : FlowSource {
        override fun flow() = premium
        override fun close() {}
    }

    init {
        // Runs after every property above has been built, because initializers run in declaration
        // order. The property is set before any request is made.
        System.setProperty(LOCAL_SITES_PROPERTY, server.url())
        // Blocks until the config is loaded from the asset, so the loader never sees an unloaded
        // config.
        runBlocking { config.loadConfig(fromAsset = true) }
    }

    /**
     * Each call makes a new view model over the shared database, stores and server. The page index
     * and URL are passed through unchanged.
     */
    fun viewModel(pageIndex: Int, url: String, title: String = "모두의공원") = ListPagingViewModel(
        pageIndex, url, title, true, router, pageCache, params, favorites, memos, cookies, settings, flows,
        entitlement, ArticleListRepository(pageCache, params, memos), events,
    )

    /**
     * Runs the main looper (where view-model work resumes) until cond holds, moving its clock on
     * with the real one so that delays there (the 1.5 s spacing of list loads) end.
     */
    fun waitFor(timeoutMillis: Long = 15_000, cond: () -> Boolean) {
        // The deadline is in wall time, so it keeps counting while the real threads that fetch
        // pages do their work.
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            // Advances the main looper's clock by 20 ms and runs what became due, so delays posted
            // there, such as the spacing between list loads, can finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (cond()) return
            if (System.currentTimeMillis() > end) fail("condition not met in ${timeoutMillis}ms")
            // Gives the background threads real time to progress. Each pass sleeps 20 ms, so the
            // default 15 000 ms allows at most about 750 passes.
            Thread.sleep(20)
        }
    }

    override fun close() {
        // The client is closed before the server stops, and the property is cleared as the server
        // goes away. Closing the driver drops the in-memory database.
        client.close()
        System.clearProperty(LOCAL_SITES_PROPERTY)
        server.stop()
        driver.close()
        stores.close()
    }
}
