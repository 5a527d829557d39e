package com.torvolio.slrclub

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performTextReplacement
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import com.torvolio.slrclub.core.network.loader.LocalSite
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.torvolio.slrclub.core.model.Screen
import org.koin.androidx.viewmodel.ext.android.getViewModel
import unnamed.ScreenStackViewModel
import unnamed.CookieStorage
import java.net.URLDecoder
import java.io.File
import java.nio.file.Files
import io.github.vinceglb.filekit.dialogs.compose.PICK_PROPERTY

/**
 * The write screens, run as a user would: slrclub's sample board's "글쓰기" opens the write screen
 * (two images attached through the file picker, one removed again, the upload count following; on clien's
 * board too), and the next write screen lists none of the sent article's files;
 * on clien's sample article (signed in by its session cookie) the comment action (with an image
 * attached) and the comment menu open the comment dialog. What they send reaches the stand-in site server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SlrclubApp::class)
class WriteFromScreensTest {
    @get:Rule val rule = createEmptyComposeRule()
    private lateinit var app: RunningApp

    private val board = "공원" to "https://www.clien.net/service/board/park"

    @Before
    fun setUp() {
        app = RunningApp(rule)
        runBlocking { GlobalContext.get().get<CookieStorage>().storeCookies("https://www.clien.net/", listOf("crmc=session; Path=/")) }
    }

    @After
    fun tearDown() {
        System.clearProperty(PICK_PROPERTY)
        app.close()
    }

    /** The board list on the screen stack (the app view model the activity holds). */
    private fun boardScreen() = app.controller.get().getViewModel<ScreenStackViewModel>().screens.value.filterIsInstance<Screen.List>().single()

    private fun posted(path: String): List<String> =
        app.sites.posts().filter { it.path() == path }.map { URLDecoder.decode(it.body(), "UTF-8") }

    private fun waitForPost(path: String, count: Int) = rule.waitUntil(10_000) { rule.waitForIdle(); posted(path).size >= count }

    /** Types into the open dialog's text field, replacing what it holds (its first one: the title). */
    private fun type(text: String, field: Int = 0) {
        rule.waitUntil(10_000) { rule.waitForIdle(); rule.onAllNodes(hasSetTextAction() and hasAnyAncestor(isDialog())).fetchSemanticsNodes().size > field }
        rule.onAllNodes(hasSetTextAction() and hasAnyAncestor(isDialog()))[field].performTextReplacement(text)
    }

    /** Waits until 전송 is enabled (the write screen enables it again after an upload). */
    private fun sendEnabled() =
        rule.waitUntil(10_000) { rule.waitForIdle(); rule.onAllNodes(hasText("전송") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }

    private fun send() {
        sendEnabled()
        app.tap("전송")
    }

    /** Waits until the dialog has closed (a sent comment's dialog closes once the site has answered). */
    private fun dialogClosed() = rule.waitUntil(10_000) { rule.waitForIdle(); rule.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }

    /** Attaches blue.png, then green.jpg, through the file picker; waits until each is uploaded and listed. */
    private fun attachBlueAndGreen() {
        // the picker hands out the directory's images one a launch: blue.png, then green.jpg
        val pictures = Files.createTempDirectory("pick").toFile()
        for (name in listOf("blue.png", "green.jpg")) File("stubs/sites/samples/m.clien.net/files/sample/$name").copyTo(File(pictures, name))
        System.setProperty(PICK_PROPERTY, pictures.path)
        for (name in listOf("blue.png", "green.jpg")) {
            app.tap("첨부")
            rule.waitUntil(10_000) { rule.waitForIdle(); rule.onAllNodes(hasText(name) and hasAnyAncestor(isDialog())).fetchSemanticsNodes().isNotEmpty() }
            // the upload has ended (its tag is in the body, so the file row stays where it is)
            sendEnabled()
        }
    }

    /** Removes blue.png from the attached files; green.jpg stays listed. */
    private fun removeBlue() {
        // the file's own item (the body holds its tag too)
        rule.onNode(hasText("blue.png") and hasAnyAncestor(isDialog())).performClick()
        app.tap("파일 삭제")
        rule.waitUntil(10_000) { rule.waitForIdle(); rule.onAllNodesWithText("blue.png").fetchSemanticsNodes().isEmpty() }
        rule.onNode(hasText("green.jpg") and hasAnyAncestor(isDialog())).assertExists()
    }

    private fun openArticle() {
        app.start(board)
        app.openBoard("공원", "샘플 첫 글입니다")
        app.tap("샘플 첫 글입니다")
        rule.waitUntil(10_000) { rule.waitForIdle(); rule.onAllNodesWithContentDescription("댓글 쓰기").fetchSemanticsNodes().isNotEmpty() }
        rule.waitUntil(10_000) {
            runCatching { rule.onNodeWithTag("detail_list").performScrollToNode(hasText("첫 번째 댓글입니다.", substring = true)) }.isSuccess
        }
    }

    /** The bottom bar's comment action (by its click action: on the writer's own article the bar is wider than the screen). */
    private fun commentAction() = rule.onNodeWithContentDescription("댓글 쓰기").performSemanticsAction(SemanticsActions.OnClick)

    private fun commentMenu(entry: String) {
        rule.onAllNodesWithContentDescription("more").onFirst().performClick()
        app.tap(entry)
    }

    @Test
    fun aNewArticleFromTheBoardsWriteIsPostedAndTheListLoadsAgain() {
        app.start("자유" to "https://www.slrclub.com/bbs/zboard.php?id=free")
        app.openBoard("자유", "샘플 첫 글입니다")
        val before = boardScreen()
        app.tap("글쓰기")
        type("새 글 제목")
        type("첫 줄\n둘째 줄", field = 1)
        // two images attached through the file picker, each uploaded and listed under its own name; one removed
        attachBlueAndGreen()
        app.waitFor("2/10개 업로드 가능. 개당 5MB")
        removeBlue()
        app.waitFor("1/10개 업로드 가능. 개당 5MB")
        send()

        waitForPost("/bbs/posting.php", 1)
        val form = posted("/bbs/posting.php").single()
        assertTrue(form, form.contains("subject=새 글 제목&") && form.contains("memo=첫 줄<br/>둘째 줄") && form.contains("free/2024/green.jpg") && !form.contains("blue.png"))
        // the write screen closes and the board's list opens anew, so it loads again
        rule.waitUntil(10_000) { rule.waitForIdle(); boardScreen().time != before.time }
        assertEquals(before.url, boardScreen().url)
        assertTrue(rule.onAllNodesWithText("전송").fetchSemanticsNodes().isEmpty())
        app.waitFor("샘플 첫 글입니다")
        // a new write screen has a form of its own: the sent article's file is not listed
        app.tap("글쓰기")
        app.waitFor("0/10개 업로드 가능. 개당 5MB")
        assertTrue(rule.onAllNodesWithText("green.jpg").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun ofTwoAttachedFilesRemovingOneLeavesTheOther() {
        app.start(board)
        app.openBoard("공원", "샘플 첫 글입니다")
        app.tap("글쓰기")
        type("두 파일")
        attachBlueAndGreen()
        removeBlue()
        send()
        rule.waitUntil(10_000) { rule.waitForIdle(); app.sites.posts().any { it.path() == "/service/api/board/park" } }
        val param = LocalSite.parse(app.sites.posts().single { it.path() == "/service/api/board/park" }.body())["param"]!!
        val images = Json.parseToJsonElement(param).jsonObject["images"].toString()
        assertTrue(images, images.contains("green.jpg") && !images.contains("blue.png"))
    }

    @Test
    fun aCommentAReplyAndAnEditFromTheArticleArePosted() {
        openArticle()
        val regist = "/service/api/board/park/18000001/comment/regist"

        commentAction()
        type("새 댓글입니다")
        // an image attached through the file picker
        System.setProperty(PICK_PROPERTY, File("stubs/sites/samples/m.clien.net/files/sample/blue.png").absolutePath)
        app.tap("첨부")
        // the upload has ended once its file is listed (its progress bar, until then, crowds 전송 out of the row)
        rule.waitUntil(10_000) { rule.waitForIdle(); rule.onAllNodes(hasText("blue.png") and hasAnyAncestor(isDialog())).fetchSemanticsNodes().isNotEmpty() }
        send()
        waitForPost(regist, 1)
        assertTrue(posted(regist)[0], posted(regist)[0].contains("\"comment\":\"새 댓글입니다\"") && posted(regist)[0].contains("\"fileSn\":7001"))
        dialogClosed()

        commentMenu("대댓글 달기")
        type("답글을 답니다")
        send()
        waitForPost(regist, 2)
        assertTrue(posted(regist)[1], posted(regist)[1].contains("\"comment\":\"답글을 답니다\"") && posted(regist)[1].contains("\"reCommentSn\":900001"))
        dialogClosed()

        commentMenu("댓글 수정")
        // the dialog starts from the comment's text
        rule.waitUntil(10_000) {
            rule.waitForIdle(); rule.onAllNodes(hasSetTextAction() and hasAnyAncestor(isDialog()) and hasText("첫 번째 댓글입니다.")).fetchSemanticsNodes().isNotEmpty()
        }
        type("고친 댓글입니다")
        send()
        waitForPost("/service/api/board/park/18000001/comment/update/900001", 1)
        assertTrue(posted("/service/api/board/park/18000001/comment/update/900001").single().contains("\"comment\":\"고친 댓글입니다\""))
    }

    @Test
    fun anEmptyCommentIsRefusedWithTheDialogsMessageAndNothingIsPosted() {
        openArticle()
        commentAction()
        send()
        app.waitFor("input empty")
        assertEquals(emptyList<String>(), app.sites.posts().map { it.path() }.filter { "/comment/" in it })
    }
}

