package com.torvolio.slrclub

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import unnamed.ArticleDataSource
import unnamed.LocalFileRepository2
import java.io.File
import java.io.ByteArrayOutputStream
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.nio.file.StandardCopyOption

/**
 * The article page in the running program (MainActivity, stand-in site server, clien's sample
 * board): the body (text, two images served as bytes, an inline data-URI image, a table, a link)
 * with its comments, the author menu and the footer's bookmark, a load error with retry, and
 * saving an image to the gallery, and clearing the cache of its images. The window is tall enough to show the whole article.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SlrclubApp::class, qualifiers = "w360dp-h1400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ArticlePageTest {
    @get:Rule val rule = createEmptyComposeRule()
    @get:Rule val tmp = TemporaryFolder()
    private lateinit var app: RunningApp

    /**
     * Robolectric's native graphics look up their Java classes once, on the thread of the first
     * call; from a coroutine worker (the body image decode) that lookup aborts the JVM
     * ("Class not found: java/nio/FloatBuffer"), so the first decode is made here on the test thread.
     */
    @Before
    fun setUp() {
        BitmapFactory.decodeFile(samples.resolve("m.clien.net/files/sample/blue.png").toString())
    }

    @After
    fun tearDown() = app.close()

    private val samples = Paths.get("stubs/sites/samples")
    private val body = "파란 그림과 초록 그림을 올립니다."

    /** Starts the program on the sample board and opens the article [title] from its list. */
    private fun open(title: String = "사진과 표가 있는 글", from: Path = samples) {
        app = RunningApp(rule, from).start("샘플" to "https://www.clien.net/service/board/sample")
        app.openBoard("샘플", title)
        app.tap(title)
    }

    /** Taps the displayed node whose text holds [text] (the pager keeps the list page's nodes). */
    private fun tapShown(text: String) {
        app.waitFor(text)
        val nodes = rule.onAllNodesWithText(text, substring = true)
        (0 until nodes.fetchSemanticsNodes().size).map { nodes[it] }.first { it.isDisplayed() }.performClick()
        rule.waitForIdle()
    }

    /**
     * Taps "이미지 보기" (a body image not shown yet; images don't load by themselves off Wi-Fi) until
     * none is left, then waits until the blue PNG and green JPEG from the server and the red dot
     * inlined as a data URI are drawn. A download ends off the main thread, so each check idles first.
     */
    private fun showImages() {
        rule.waitUntil(10_000) {
            rule.onAllNodesWithText("이미지 보기", substring = true).fetchSemanticsNodes().isEmpty().also { if (!it) tapShown("이미지 보기") }
        }
        rule.waitUntil(10_000) { rule.waitForIdle(); drawnColour(40, 90, 200) && drawnColour(46, 139, 87) && drawnColour(220, 60, 40) }
    }

    /** Whether the drawn window holds a pixel of about this colour. */
    private fun drawnColour(r: Int, g: Int, b: Int): Boolean {
        val decor = app.controller.get().window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888).also { decor.draw(Canvas(it)) }
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        return pixels.any { Math.abs((it shr 16 and 255) - r) <= 8 && Math.abs((it shr 8 and 255) - g) <= 8 && Math.abs((it and 255) - b) <= 8 }
    }

    @Test
    fun anArticleShowsItsBodyAndComments() {
        open()
        app.waitFor(body)
        showImages()
        // the comments come in after the body
        app.waitFor("그림 잘 봤습니다.")
        val texts = app.texts()
        for (text in listOf("물건", "지어낸 사과", "15,000 원", "참고 링크", "https://example.com/sample-page", "그림 잘 봤습니다.", "표도 보입니다.")) {
            assertTrue("$text in $texts", text in texts)
        }
    }

    /** 캐시 파일 삭제 in the settings dialog removes the shown images' cached files and their records. */
    @Test
    fun clearingTheCacheRemovesTheShownImages() {
        open()
        app.waitFor(body)
        showImages()
        val cache = GlobalContext.get().get<LocalFileRepository2>()
        val cached = { runBlocking { cache.queryFiles(Instant.DISTANT_PAST) } }
        rule.waitUntil(10_000) { cached().isNotEmpty() }
        val files = cached().map { File(it.savePath) }
        rule.openAppMenu()
        app.tap("환경설정")
        rule.onNodeWithText("캐시 파일 삭제").performScrollTo().performClick()
        rule.waitUntil(10_000) { rule.waitForIdle(); cached().isEmpty() && files.none { it.exists() } }
    }

    @Test
    fun theAuthorOpensTheAuthorMenuAndTheFooterBookmarks() {
        open()
        app.waitFor(body)
        tapShown("북마크")
        app.waitFor("북마크 삭제")
        val bookmarks = runBlocking { GlobalContext.get().get<ArticleDataSource>().fetchRecent() }
        assertEquals(listOf("https://m.clien.net/service/board/sample/18000010"), bookmarks.map { it.url })
        assertTrue(rule.onAllNodesWithText("회원 메모").fetchSemanticsNodes().isEmpty())
        tapShown("글쓴이하나")
        // clien's user menu for a signed-out reader, loaded for the article's author
        app.waitFor("회원 메모")
    }

    @Test
    fun mlbparksJoinDateShowsTheServedDate() {
        app = RunningApp(rule).start("불펜" to "http://mlbpark.donga.com/mp/b.php?b=bullpen")
        app.openBoard("불펜", "샘플 첫 글입니다")
        app.tap("샘플 첫 글입니다")
        app.waitFor("샘플 본문")
        tapShown("글쓴이하나")
        app.tap("가입일보기")
        app.waitFor("가입일: 2010-03-01")
    }

    @Test
    fun aMissingArticleShowsTheErrorAndRetryLoadsItOnceServed() {
        val copy = tmp.root.toPath()
        Files.walk(samples).use { paths -> paths.forEach { Files.copy(it, copy.resolve(samples.relativize(it).toString()), StandardCopyOption.REPLACE_EXISTING) } }
        open("지워진 글", copy)
        app.waitFor("HTTP 404")
        val board = copy.resolve("m.clien.net/service/board/sample")
        Files.copy(board.resolve("18000010/index"), board.resolve("18000404"), StandardCopyOption.REPLACE_EXISTING)
        tapShown("다시 시도")
        app.waitFor(body)
    }

    @Test
    fun anImageSavedFromTheMediaSheetLandsInMediaStore() {
        open()
        app.waitFor(body)
        tapShown("이미지 보기")
        // The image's menu button opens the media sheet.
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Menu").fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodesWithContentDescription("Menu")[0].performClick()
        val resolver = shadowOf(app.controller.get().contentResolver)
        val written = ByteArrayOutputStream()
        resolver.registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), written)
        tapShown("갤러리에 저장")
        rule.waitUntil(10_000) { resolver.updateStatements.isNotEmpty() }
        val insert = resolver.insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.uri)
        assertEquals("image/png", insert.contentValues.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        assertEquals(0, resolver.updateStatements.single().contentValues.getAsInteger(MediaStore.MediaColumns.IS_PENDING))
        assertArrayEquals(Files.readAllBytes(samples.resolve("m.clien.net/files/sample/blue.png")), written.toByteArray())
    }
}
