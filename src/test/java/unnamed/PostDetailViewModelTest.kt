package unnamed

import android.app.Application
import android.os.Looper
import com.torvolio.slrclub.core.model.PostElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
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

// The detail view model over the real 82cook loader (stand-in site server) and a real database (DetailFixture).
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PostDetailViewModelTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val detail by lazy { DetailFixture(tmp) }
    private val cache get() = detail.cache
    private val articleUrl get() = detail.articleUrl

    private fun startServer(withImages: Boolean) = detail.startServer(withImages)

    private fun viewModel() = detail.viewModel()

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

    // The article row, its body and its comments are read by separate queries; the state counts
    // once all three are in.
    private fun loaded(state: Result2) =
        state is Result2.Success && !state.isLoading && state.element.content.isNotEmpty() && state.element.comments.isNotEmpty()

    @After
    fun tearDown() = detail.close()

    @Test
    fun articleLoadsWithBodyAndCommentsAndIsCached() {
        startServer(withImages = false)
        val state = awaitState(viewModel()) { loaded(it) } as Result2.Success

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

        System.setProperty(LOCAL_SITES_PROPERTY, detail.server.url())
        vm.fetchDetails()
        val state = awaitState(vm) { loaded(it) } as Result2.Success
        assertEquals("샘플 첫 글입니다", state.element.title)
    }

    @Test
    fun imagesMatchingABlockRuleAreLeftOut() {
        // A new database holds the rule DOMAIN *.duckdns.org.
        startServer(withImages = true)
        val state = awaitState(viewModel()) { loaded(it) } as Result2.Success

        val media = state.element.content.filterIsInstance<PostElement.Downloader>().map { it.url }
        assertEquals(listOf("https://img.example.com/cat.jpg"), media)
    }
}
