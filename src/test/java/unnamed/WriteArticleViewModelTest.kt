/*
 * Drives WriteArticleViewModel through WriteSite, a loader that returns fixed forms and records
 * what is uploaded and sent. Main is replaced by an UnconfinedTestDispatcher before each test and
 * restored after. Each step waits on one of the view model's flows through await, which blocks
 * with a five-second timeout. The first test goes prepare, upload, remove, submit, in that order.
 * The second submits a blank title and checks that the form returns and can be sent again.
 */
package unnamed

import android.app.Application
import com.torvolio.slrclub.core.model.ArticleListPage
import com.torvolio.slrclub.core.model.CommentResult
import io.github.vinceglb.filekit.PlatformFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** An article's form prepared, a picked image uploaded and removed, and the article sent. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WriteArticleViewModelTest {
    @get:Rule val tmp = TemporaryFolder()

    /** A board's write form with two categories; it keeps what is uploaded and sent. */
    private class WriteSite : DefaultDataSource() {
        override val sourceName = "test"
        // Each upload appends the file name and the MIME type the file reports; the test expects
        // image/png for lens.png.
        val uploaded = mutableListOf<Pair<String, String>>()
        // Holds the last submitted map: the form fields, with title, content and the file count
        // merged over them.
        var sent: Map<String, String>? = null

        override suspend fun fetchBatch(article: ArticleDetail, page: Int): CommentResult = error("not loaded")
        override suspend fun fetchDetail(url: String): ArticleDetail = error("not loaded")
        override suspend fun fetchSummary(url: String): ArticleListPage = error("not loaded")

        // The categories use a linkedMapOf, so insertion order is kept and the test can read the
        // keys back as Free, Photo.
        override suspend fun loadTitle(key: String) = UnsupportedResult(
            message = "2 files at most",
            categories = SelectField("category", linkedMapOf("Free" to "1", "Photo" to "2")),
            params = mapOf("title" to "Draft", "token" to "t1"),
        )

        override suspend fun searchItems(key: String, currentMap: Map<String, String>, newFileSource: FileSource, onProgress: LoadCallback, currentFileList: List<FileSource>): ContentResult {
            uploaded += newFileSource.fileName to newFileSource.getMimeType()
            // Reports half progress once before returning, so the progress callback is exercised.
            onProgress(50, 100)
            val file = AttachedFile("https://site/f/1.png", "[img1]", newFileSource.fileName)
            // Returns the new file, a one-item file list and a file_ids field for the form.
            return ContentResult(file, listOf(file), "1 file", mapOf("file_ids" to "1"))
        }

        // Removing returns an empty list and clears file_ids, whichever image is passed.
        override suspend fun fetchPage(key: String, removeImage: AttachedFile, currentMap: Map<String, String>, fileList: List<FileSource>) =
            ContentResult(null, emptyList(), "0 files", mapOf("file_ids" to ""))

        override suspend fun submitReport(key: String, title: String, content: String, currentMap: Map<String, String>, fileList: List<FileSource>): ApiResult {
            // Later keys win with +, so the given title and content replace the form's Draft
            // title.
            sent = currentMap + mapOf("title" to title, "content" to content, "files" to fileList.size.toString())
            // A blank title, such as the single space in the second test, is refused with this
            // message.
            return if (title.isBlank()) ApiResult(false, "title needed") else ApiResult(true, "https://site/board/9")
        }
    }

    private val site = WriteSite()
    private lateinit var vm: WriteArticleViewModel

    @Before
    fun setUp() {
        // Set before the view model is built, so the work it starts on Main runs at once.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        vm = WriteArticleViewModel(TestRouter(site))
    }

    @After
    fun tearDown() = Dispatchers.resetMain()

    /**
     * A flow that never emits the awaited value ends in TimeoutCancellationException after five
     * seconds instead of hanging.
     */
    private fun <T> await(block: suspend () -> T): T = runBlocking { withTimeout(5_000) { block() } }

    private fun pickedImage(): PlatformFile {
        val file = tmp.newFile("lens.png")
        // The file is named .png and its bytes start with 0x89 followed by P, N and G; the upload
        // is expected to record image/png.
        file.writeBytes(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 1, 2, 3))
        return PlatformFile(file)
    }

    @Test
    fun formIsPreparedFileUploadedAndRemovedAndArticleSent() {
        vm.prepareArticle("https://site/board/write")
        val form = await { vm.uploadState.first { it is WriteArticleUiState.Content } } as WriteArticleUiState.Content
        assertEquals("Draft", form.title)
        assertEquals(listOf("Free", "Photo"), form.attachments!!.options.keys.toList())
        assertEquals("2 files at most", await { vm.article.first { it.message != null } }.message)

        // Collection starts on an unconfined scope before the upload, so no event is missed.
        // take(2) ends it after the upload and remove events.
        val events = CoroutineScope(Dispatchers.Unconfined).async { vm.events.take(2).toList() }
        vm.uploadFile(pickedImage())
        await { vm.article.first { it.files.isNotEmpty() } }
        assertEquals(listOf("lens.png" to "image/png"), site.uploaded)

        // single() fails unless exactly one file is attached at this point.
        vm.removeFile("https://site/board/write", vm.article.value.files.single())
        await { vm.article.first { it.files.isEmpty() } }
        assertEquals(
            listOf(WriteArticleEvent.FileUploaded("https://site/f/1.png"), WriteArticleEvent.FileRemoved("https://site/f/1.png")),
            await { events.await() },
        )

        // After setThumbnailIndex(1), the submitted category is expected to be 2, the value of the
        // second option, Photo.
        vm.setThumbnailIndex(1)
        vm.submitArticle("https://site/board/write", "Lens for sale", "Body")
        assertEquals(WriteArticleUiState.Submitted("https://site/board/9"), await { vm.uploadState.first { it is WriteArticleUiState.Submitted } })
        assertEquals("2", site.sent!!["category"])
        // The token given by loadTitle is passed through to submitReport unchanged.
        assertEquals("t1", site.sent!!["token"])
        // The image was removed again, so no file goes with the article.
        assertEquals("0", site.sent!!["files"])
    }

    @Test
    fun refusedArticleLeavesTheSitesMessage() {
        vm.prepareArticle("https://site/board/write")
        await { vm.uploadState.first { it is WriteArticleUiState.Content } }
        vm.submitArticle("https://site/board/write", " ", "Body")
        // The site's refusal message reaches the error flow.
        assertEquals("title needed", await { vm.error.first { it != null } })
        // the form comes back, so the article can be sent again
        assertEquals("Draft", (await { vm.uploadState.first { it is WriteArticleUiState.Content } } as WriteArticleUiState.Content).title)
        // canSubmit must become true again after the refusal.
        await { vm.canSubmit.first { it } }
    }
}
