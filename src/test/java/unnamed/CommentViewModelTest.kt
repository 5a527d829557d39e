/*
 * Tests CommentViewModel against CommentSite, a DefaultDataSource that answers the comment calls
 * and records what is sent. A new comment goes through prepare, then uploadFile, then
 * submitComment. The token map returned by saveContent and the file entry added by loadContentPage
 * both show up in the text reportContent records. A reply is sent through postComment, which
 * always refuses, so the site's message must reach uiState. Main is an unconfined test dispatcher,
 * and await blocks on each suspend call or state wait for at most 5 s.
 */
package unnamed

import android.app.Application
import com.torvolio.slrclub.core.model.ArticleListPage
import com.torvolio.slrclub.core.model.Comment
import com.torvolio.slrclub.core.model.CommentResult
import com.torvolio.slrclub.core.model.Content
import com.torvolio.slrclub.core.model.User
import io.github.vinceglb.filekit.PlatformFile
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A comment with one attached file, a reply, and an edit prefilled with the comment's text. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommentViewModelTest {
    @get:Rule val tmp = TemporaryFolder()

    /** A site that takes one file per comment and keeps what is sent. */
    private class CommentSite : DefaultDataSource() {
        // Every send appends one line here, so the assertions check both the content and the count
        // of requests.
        override val sourceName = "test"
        val sent = mutableListOf<String>()

        // These loads are not expected to be called by these tests; error throws, so any call
        // fails the test.
        override suspend fun fetchBatch(article: ArticleDetail, page: Int): CommentResult = error("not loaded")
        override suspend fun fetchDetail(url: String): ArticleDetail = error("not loaded")
        override suspend fun fetchSummary(url: String): ArticleListPage = error("not loaded")

        // Accepts and returns the token map that later sends receive.
        override suspend fun saveContent(content: Content) = BooleanResult(true, mapOf("token" to "t1"))

        override suspend fun loadContentPage(content: Content, currentMap: Map<String, String>, file: FileSource, onProgress: LoadCallback): ContentResult {
            // The attachment's text, [img2], is what uploadFile returns to the caller.
            val attached = AttachedFile("https://site/f/2.png", "[img2]", file.fileName)
            // Adds file=2 to the map that was passed in, keeping the token.
            return ContentResult(attached, listOf(attached), null, currentMap + ("file" to "2"), "[img2]")
        }

        override suspend fun uploadContent(content: Content, file: AttachedFile, currentMap: Map<String, String>) =
            ContentResult(null, emptyList(), null, currentMap - "file")

        override suspend fun reportContent(content: Content, text: String, currentMap: Map<String, String>): ApiResult {
            // Records the text together with the token and file entries of the map it receives.
            sent += "new:$text:${currentMap["token"]}:${currentMap["file"]}"
            return ApiResult(true, "")
        }

        override suspend fun postComment(content: Content, comment: Comment, text: String, currentMap: Map<String, String>): ApiResult {
            // Records the reply and refuses it with a message, so the refusal path is always
            // taken.
            sent += "reply to ${comment.id}:$text"
            return ApiResult(false, "too fast")
        }
    }

    private val site = CommentSite()
    private val article = Content(id = "5_free_1", url = "https://site/free/1", author = User("a"))
    private val comment = Comment(id = "c7", content = "first!", author = User("b"))

    @Before
    fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() = Dispatchers.resetMain()

    private fun <T> await(block: suspend () -> T): T = runBlocking { withTimeout(5_000) { block() } }

    private fun vm(target: CommentTarget) = CommentViewModel(article.url, target, TestRouter(site))

    @Test
    fun commentWithAFileIsSent() {
        val vm = vm(CommentTarget.NewComment(article))
        // For a new comment, prepare returns null; for Edit it returns the comment's text (see the
        // last test).
        assertEquals(null, await { vm.prepare() })
        // After prepare, a file can be attached and none is attached yet.
        assertTrue(await { vm.uiState.first { it.canAttach } }.attachments.isEmpty())

        val file = tmp.newFile("lens.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        assertEquals("[img2]", await { vm.uploadFile(PlatformFile(file)) })
        // The upload ends with the progress back at Idle.
        val attached = await { vm.uiState.first { it.attachments.isNotEmpty() && it.uploadStatus == UploadStatus.Idle } }
        // One file per comment: once a file is attached, no more can be added.
        assertFalse(attached.canAttach)

        assertTrue(await { vm.submitComment("nice lens [img2]") })
        // t1 comes from saveContent and 2 from loadContentPage, so both map entries survived until
        // the send.
        assertEquals(listOf("new:nice lens [img2]:t1:2"), site.sent)
    }

    @Test
    fun removedFileMayBeAttachedAgainAndEmptyTextIsRefused() {
        val vm = vm(CommentTarget.NewComment(article))
        await { vm.prepare() }
        await { vm.uploadFile(PlatformFile(tmp.newFile("a.png"))) }
        vm.removeFile(await { vm.uiState.first { it.attachments.isNotEmpty() } }.attachments.single())
        // Removing the only file allows attaching again.
        assertTrue(await { vm.uiState.first { it.attachments.isEmpty() && it.canAttach } }.canAttach)

        // Empty text is refused before anything reaches the site: the message is set and sent
        // stays empty.
        assertFalse(await { vm.submitComment("") })
        assertEquals("input empty", await { vm.uiState.first { it.message != null } }.message)
        assertEquals(emptyList<String>(), site.sent)
    }

    @Test
    fun refusedReplyShowsTheSitesMessageAndEditIsPrefilled() {
        val reply = vm(CommentTarget.Reply(article, comment))
        assertFalse(await { reply.submitComment("thanks") })
        // The refusal text from postComment becomes the state's message.
        assertEquals("too fast", await { reply.uiState.first { it.message != null } }.message)
        assertEquals(listOf("reply to c7:thanks"), site.sent)

        // An edit prepares with the text of the comment being edited.
        assertEquals("first!", await { vm(CommentTarget.Edit(article, comment)).prepare() }!!.getOrNull())
    }
}
