/*
 * Assembles a PostDetailViewModel and its repositories over an in-memory database, temporary
 * folders and an OkHttp client that does not follow redirects. A test calls startServer first,
 * which copies the sample site into a temporary folder, optionally edits the article, starts a
 * SiteServer on it and publishes its URL under LOCAL_SITES_PROPERTY. viewModel() then wires new
 * repositories on each call around the shared router, cache and loader. close releases the client,
 * the property, the server, the stores and the database.
 */
package unnamed

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import com.torvolio.slrclub.core.network.loader.Cook82Loader
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOf
import kotlinx.serialization.json.Json
import org.junit.rules.TemporaryFolder
import sites.SiteServer
import java.io.File
import java.nio.file.Paths

/**
 * The detail screen's graph over the real 82cook loader (stand-in site server, copied samples) and
 * a real in-memory database; the router is the one loader.
 */
class DetailFixture(private val tmp: TemporaryFolder) : AutoCloseable {
    val context = ApplicationProvider.getApplicationContext<Application>()
    private val driver = AndroidSqliteDriver(Database.schema, context, null)
    val db = FavoriteSetup.createFs(driver)
    /**
     * Lazy, so the temporary folder is only asked for a new folder when the stores are first used.
     * fetcher and files below follow the same pattern.
     */
    private val stores by lazy { TestStores(tmp.newFolder("store")) }
    lateinit var server: SiteServer
    val client = HttpClient(OkHttp) { routeToLocalSites(); followRedirects = false }
    val cache = ArticleCacheRepository(db.detailDao, json)
    val articleUrl = "https://www.82cook.com/entiz/read.php?bn=15&num=1001"
    private val loader = Cook82Loader(client, ParserConfigContainer({ "" }, { "" }, { "" }, Json))
    /**
     * Treats every URL as a supported content page, normalized to itself and served by the one
     * Cook82Loader.
     */
    val router = object : RepositoryFactory {
        override fun resolvePageType(url: String) = PageType.CONTENT
        override fun normalizeUrl(url: String): String? = url
        override fun isSupportedUrl(url: String) = true
        override fun getLoader(url: String): DefaultDataSource = loader
    }
    private val fetcher by lazy { HttpFetcher(client, tmp.newFolder("downloads").path) }
    private val files by lazy { LocalFileRepository2(LocalFileRepository(db.fileDao, Dispatchers.IO), tmp.newFolder("files").path) }

    /** The media loader of the screen, over the file cache. */
    val imageLoader by lazy { ImageLoader(FileCacheResolver(fetcher, files, ImageFileStore()), fetcher, cache) }

    fun startServer(withImages: Boolean) {
        val samples = tmp.newFolder("samples")
        // A relative path, so it resolves against the working directory of the test run.
        File("stubs/sites/samples/www.82cook.com").copyRecursively(File(samples, "www.82cook.com"))
        if (withImages) {
            // The sample file is named after the article's path and query.
            val article = File(samples, "www.82cook.com/entiz/read.php?bn=15&num=1001")
            article.writeText(
                article.readText().replace(
                    "<p>Second paragraph.</p>",
                    "<p>Second paragraph.</p><img src=\"https://img.duckdns.org/ad.jpg\"><img src=\"https://img.example.com/cat.jpg\">",
                )
            )
        }
        server = SiteServer.start(Paths.get(samples.path), 0)
        // Cleared again in close, so the property does not outlive the fixture.
        System.setProperty(LOCAL_SITES_PROPERTY, server.url())
    }

    fun viewModel(): PostDetailViewModel {
        val comments = CommentRepository(router, cache, ErrorCallback(), TranslationApi(EmbeddedImageCacheImpl(files, ImageFileStore())))
        val settings = SettingsRepository(stores.open(), json, tmp.root.path)
        val history = HistoryRepository(HistoryDao(db.historyDao))
        val entitlement = object : FlowSource {
            // Entitlement is fixed to the premium state and never changes.
            override fun flow() = flowOf(EntitlementState.PremiumTrue(true))
            override fun close() {}
        }
        return PostDetailViewModel(
            3, articleUrl, true, router,
            UserSettings(comments, ArticlePageCache(db.articleDao), BlockRepository(db.blockRuleDao)),
            ContentSyncer(router, settings, comments, history),
            CommentSubmitter(comments),
            PageLoader(router, comments),
            ContentLoader(router, settings, comments, history),
            settings, entitlement,
            ArticleRepository(ArticleDataSource(db.bookmarkDao), router),
            FetchTwitterOEmbed(json, fetcher, comments),
            comments,
            AndroidPlatform(context),
        )
    }

    override fun close() {
        client.close()
        System.clearProperty(LOCAL_SITES_PROPERTY)
        // Tests that never call startServer leave server uninitialized, and reading a lateinit
        // property in that state throws.
        if (::server.isInitialized) server.stop()
        stores.close()
        driver.close()
    }
}
