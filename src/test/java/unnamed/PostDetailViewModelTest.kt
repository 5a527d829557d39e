package unnamed

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import com.torvolio.slrclub.core.model.PostElement
import com.torvolio.slrclub.core.network.loader.Cook82Loader
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sites.SiteServer
import java.io.File
import java.nio.file.Paths

// The detail view model over the real 82cook loader (stand-in site server) and a real database.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PostDetailViewModelTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val driver = AndroidSqliteDriver(Database.schema, context, null)
    private val db = FavoriteSetup.createFs(driver)
    private val stores by lazy { TestStores(tmp.newFolder("store")) }
    private lateinit var server: SiteServer
    private val client = HttpClient(OkHttp) { routeToLocalSites(); followRedirects = false }
    private val cache = ArticleCacheRepository(db.detailDao, json)
    private val articleUrl = "https://www.82cook.com/entiz/read.php?bn=15&num=1001"

    private fun startServer(withImages: Boolean) {
        val samples = tmp.newFolder("samples")
        File("stubs/sites/samples/www.82cook.com").copyRecursively(File(samples, "www.82cook.com"))
        if (withImages) {
            val article = File(samples, "www.82cook.com/entiz/read.php?bn=15&num=1001")
            article.writeText(
                article.readText().replace(
                    "<p>Second paragraph.</p>",
                    "<p>Second paragraph.</p><img src=\"https://img.duckdns.org/ad.jpg\"><img src=\"https://img.example.com/cat.jpg\">",
                )
            )
        }
        server = SiteServer.start(Paths.get(samples.path), 0)
        System.setProperty(LOCAL_SITES_PROPERTY, server.url())
    }

    private fun viewModel(): PostDetailViewModel {
        val loader = Cook82Loader(client, ParserConfigContainer({ "" }, { "" }, { "" }, Json))
        val router = object : RepositoryFactory {
            override fun resolvePageType(url: String) = PageType.CONTENT
            override fun normalizeUrl(url: String): String? = url
            override fun isSupportedUrl(url: String) = true
            override fun getLoader(url: String): DefaultDataSource = loader
        }
        val noInlineImages = object : EmbeddedImageCache {
            override suspend fun cacheEmbeddedImage(image: EmbeddedImageData): String? = null
        }
        val comments = CommentRepository(router, cache, ErrorCallback(), TranslationApi(noInlineImages))
        val settings = SettingsRepository(stores.open(), json, tmp.root.path)
        val history = HistoryRepository(HistoryDao(db.historyDao))
        val entitlement = object : FlowSource {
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
            FetchTwitterOEmbed(json, HttpFetcher(client, tmp.root.path), comments),
            comments,
            AndroidPlatform(context),
        )
    }

    // Collects the screen state on the main thread until it matches, running the main looper.
    private fun awaitState(vm: PostDetailViewModel, matches: (Result2) -> Boolean): Result2 {
        var last: Result2 = Result2.Loading
        val job = CoroutineScope(Dispatchers.Main).launch { vm.combinedState.collect { last = it } }
        val deadline = System.currentTimeMillis() + 15_000
        while (!matches(last) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        job.cancel()
        return last
    }

    @After
    fun tearDown() {
        client.close()
        System.clearProperty(LOCAL_SITES_PROPERTY)
        if (::server.isInitialized) server.stop()
        stores.close()
        driver.close()
    }

    @Test
    fun articleLoadsWithBodyAndCommentsAndIsCached() {
        startServer(withImages = false)
        val state = awaitState(viewModel()) { it is Result2.Success && !it.isLoading } as Result2.Success

        val article = state.element
        assertEquals("샘플 첫 글입니다", article.title)
        assertEquals("글쓴이하나", article.author.name)
        val text = article.content.filterIsInstance<PostElement.Text2>().joinToString("\n") { it.text }
        assertTrue(text, text.contains("샘플 본문입니다") && text.contains("Second paragraph."))
        val comments = article.comments.map { it as CommentItem.NormalItem }
        assertEquals(listOf("9001", "9002"), comments.map { it.id })
        assertEquals(listOf(0, 1), comments.map { it.depth })
        assertEquals(2, article.commentCount)

        // The article, its body and its comments are read back from the cache.
        runBlocking {
            assertEquals(articleUrl, cache.getArticle(3)!!.url)
            assertEquals("답글입니다. 고맙습니다.", cache.getComment(3, "9002")!!.content)
            assertEquals(CommentPageInfo(2, false, false, false, 1), cache.getCommentPageInfo(3))
        }
    }

    @Test
    fun loadErrorShowsTheErrorAndRetryLoadsTheArticle() {
        startServer(withImages = false)
        // Nothing listens on port 1, so the fetch fails.
        System.setProperty(LOCAL_SITES_PROPERTY, "http://127.0.0.1:1")
        val vm = viewModel()
        assertTrue(awaitState(vm) { it is Result2.Error } is Result2.Error)

        System.setProperty(LOCAL_SITES_PROPERTY, server.url())
        vm.fetchDetails()
        val state = awaitState(vm) { it is Result2.Success } as Result2.Success
        assertEquals("샘플 첫 글입니다", state.element.title)
    }

    @Test
    fun imagesMatchingABlockRuleAreLeftOut() {
        // A new database holds the rule DOMAIN *.duckdns.org.
        startServer(withImages = true)
        val state = awaitState(viewModel()) { it is Result2.Success && !it.isLoading } as Result2.Success

        val media = state.element.content.filterIsInstance<PostElement.Downloader>().map { it.url }
        assertEquals(listOf("https://img.example.com/cat.jpg"), media)
    }
}
