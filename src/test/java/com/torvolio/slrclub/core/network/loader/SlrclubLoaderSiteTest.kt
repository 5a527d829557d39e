/*
 * Robolectric tests of SlrclubLoader through the sample site server. The setup starts the server
 * on a free port, sets LOCAL_SITES_PROPERTY before building the client that routeToLocalSites
 * configures, loads the bundled parser asset, and backs cookies with a CookieStorage over the
 * Robolectric application context. The tests cover the list, an article and its comment POST,
 * search URLs, a restricted article that throws RestrictedContentException before its report view
 * is loaded, the form fields of comment and reply posts, and session state driven by the
 * specialkey cookie. The server records posted requests, and the tests decode their bodies with
 * the form helper at the end.
 */
package com.torvolio.slrclub.core.network.loader

import androidx.test.core.app.ApplicationProvider
import com.torvolio.slrclub.core.model.Content
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sites.SiteServer
import unnamed.CookieStorage
import unnamed.CookieStorage2
import unnamed.LOCAL_SITES_PROPERTY
import unnamed.ParserConfigContainer
import unnamed.RestrictedContentException
import unnamed.json
import unnamed.routeToLocalSites
import java.io.File
import java.net.URLDecoder
import java.nio.file.Paths

// slrclub.com through the stand-in site server, with the bundled selector asset.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SlrclubLoaderSiteTest {
    private lateinit var server: SiteServer
    private lateinit var client: HttpClient
    private lateinit var cookies: CookieStorage
    private lateinit var loader: SlrclubLoader

    @Before
    fun start() = runBlocking {
        // Port 0 lets the server take any free port; its URL is read back on the next line.
        server = SiteServer.start(Paths.get("stubs/sites/samples"), 0)
        // Must be set before the client is built, since the routing is configured at that point.
        System.setProperty(LOCAL_SITES_PROPERTY, server.url())
        client = HttpClient(OkHttp) { routeToLocalSites() }
        val asset = File("src/main/assets/parser.json").readText()
        val config = ParserConfigContainer({ "" }, { "" }, { asset }, json)
        // The config must finish loading before the loader is created.
        config.loadConfig(fromAsset = true)
        // Real cookie storage, so the session test can store and clear cookies as the app does.
        cookies = CookieStorage(CookieStorage2(ApplicationProvider.getApplicationContext()))
        loader = SlrclubLoader(client, config, cookies, json)
    }

    @After
    fun stop() {
        // Closes the client first, then clears the property and stops the server, undoing start in
        // reverse.
        client.close()
        System.clearProperty(LOCAL_SITES_PROPERTY)
        server.stop()
    }

    @Test
    fun boardListGivesRowsCategoriesAndNextPage() = runBlocking {
        val page = loader.fetchSummary("https://m.slrclub.com/l/free")

        // Ids take the form 1_board_number, with the notice first.
        assertEquals(listOf("1_free_1000", "1_free_1001", "1_free_1002"), page.articles.map { it.id })
        assertTrue(page.articles[0].isNotice)
        val row = page.articles[1]
        assertEquals("https://m.slrclub.com/v/free/1001", row.url)
        assertEquals("샘플 첫 글입니다", row.title)
        assertEquals("12:34", row.time)
        assertEquals("15", row.viewCount)
        assertEquals(3, row.likeCount)
        assertEquals(2, row.commentCount)
        assertTrue(row.hasImage)
        assertEquals("user01", row.author.id)
        // The third row has no image marker, so hasImage is false for it.
        assertFalse(page.articles[2].hasImage)
        val board = page.boardInfo
        // The next page URL keeps a slash before the query: /l/free/?page=2.
        assertEquals("https://m.slrclub.com/l/free/?page=2", board.nextUrl)
        // The write URL points to the desktop host, with the board id and mode=write.
        assertEquals("https://www.slrclub.com/bbs/write.php?id=free&mode=write", board.writeUrl)
        assertTrue(board.canSearch)
        // The board itself is the selected tab, and the popular tab is not.
        assertEquals(listOf("자유게시판" to true, "인기글" to false), board.categories!!.map { it.name to it.selected })
    }

    @Test
    fun articleThenCommentPage() = runBlocking {
        val article = loader.fetchDetail("https://www.slrclub.com/bbs/vx2.php?id=free&no=1001")

        assertEquals("1_free_1001", article.id)
        assertEquals("샘플 첫 글입니다", article.title)
        assertEquals("user01", article.author.id)
        assertEquals("글쓴이하나", article.author.name)
        // The IP is kept masked as the page shows it.
        assertEquals("123.45.x.x", article.author.ip)
        assertEquals("15", article.viewCount)
        assertEquals(3, article.likeCount)
        assertTrue(article.content.contains("Second paragraph."))
        // The scrap URL is stored in extras for later actions.
        assertEquals("https://www.slrclub.com/bbs/scrap.php?id=free&no=1001", article.extras["scrap_url"])
        // The sample article is expected to allow deletion.
        assertTrue(article.canDelete)

        // Loading comments posts to load.php; the id and no fields are checked below.
        val result = loader.fetchBatch(article, 1)
        assertEquals(2, result.commentCount)
        assertEquals(listOf("a1", "a2"), result.comments.map { it.id })
        assertEquals(0, result.comments[0].depth)
        assertEquals(1, result.comments[1].depth)
        // Line breaks in a comment stay as br tags.
        assertEquals("답글입니다.<br />고맙습니다.", result.comments[1].content)
        assertTrue(result.comments[1].isArticleAuthor)
        // The first comment is expected to offer no reply.
        assertFalse(result.comments[0].canReply)
        // The server's uid "false" means nobody is logged in, so no comment box.
        assertFalse(result.canSubmitComment)
        assertFalse(result.nextPage)
        // Only one POST is expected, so fetchDetail itself posts nothing.
        val load = server.posts().single()
        assertEquals("/bbs/comment_db/load.php", load.path())
        assertEquals("free", form(load.body())["id"])
        assertEquals("1001", form(load.body())["no"])
    }

    @Test
    fun searchUrlLeadsToTheResultsPage() = runBlocking {
        // Search type 0 gives setsearch=subject, and the keyword is percent-encoded as UTF-8.
        val url = loader.normalizeKey("https://m.slrclub.com/l/free", 0, "샘플")
        assertEquals("https://m.slrclub.com/l/free/?setsearch=subject&keyword=%EC%83%98%ED%94%8C", url)
        // clearCache returns the search labels, and their order matches the index normalizeKey
        // takes.
        assertEquals(listOf("제목", "내용", "이름"), loader.clearCache())

        val page = loader.fetchSummary(url)
        assertEquals(listOf("1_free_1001"), page.articles.map { it.id })
        // The sample results page has no next page, so nextUrl is null.
        assertNull(page.boardInfo.nextUrl)
    }

    @Test
    fun restrictedArticleAsksFirstAndReportViewReplacesTheBody() = runBlocking {
        // fail is seen as returning Unit, so return@runBlocking makes the try branch Nothing, and
        // the whole expression types as the exception.
        val e = try {
            loader.fetchDetail("https://www.slrclub.com/bbs/vx2.php?id=free&no=1003")
            fail("a restricted article must not load directly")
            return@runBlocking
        } catch (e: RestrictedContentException) {
            e
        }
        // The message keeps the page's HTML tags.
        assertEquals("[관리대상 게시물]<br>신고 누적으로 <b>열람이 제한</b>되었습니다.", e.message)
        assertEquals("예", e.confirmLabel)
        assertTrue(e.hasReport)
        // The exception carries the article parsed so far, with id and view count already set.
        assertEquals("1_free_1003", e.article.id)
        assertEquals("1,204", e.article.viewCount)

        // Loading the reported view posts the article's id and no and returns content that
        // includes the report reason.
        val shown = loader.loadReportedContent(e.article)
        assertTrue(shown.content.contains("신고 사유: 시험용 샘플"))
        // Only one POST across both calls, which again shows fetchDetail posts nothing.
        assertEquals("free" to "1003", form(server.posts().single().body()).let { it["id"] to it["no"] })
    }

    @Test
    fun commentAndReplyPostTheFormFields() = runBlocking {
        val article = loader.fetchDetail("https://www.slrclub.com/bbs/vx2.php?id=free&no=1001")
        // A Content built from the article's id, URL, author and extras, as the post calls need.
        val content = Content(article.id, article.url, author = article.author, extras = article.extras)

        // The sq entry in the extra map is sent as ck, as the next test checks.
        assertTrue(loader.reportContent(content, "안녕 하세요", mapOf("sq" to "77")).success)
        // fetchBatch posts too, so the recorded posts are cleared before the reply is sent.
        val comment = loader.fetchBatch(article, 1).comments[1]
        server.clearPosts()
        // Replying to comment a2 sends its id as the parent field.
        assertTrue(loader.postComment(content, comment, "답글", emptyMap()).success)

        val posts = server.posts()
        assertEquals("/bbs/comment_ok.php", posts.single().path())
        val reply = form(posts.single().body())
        // cmrno is sent as the same article number the other requests send.
        assertEquals(mapOf("id" to "free", "no" to "1001", "category" to "0", "parent" to "a2", "memo" to "%EB%8B%B5%EA%B8%80"), reply)
    }

    @Test
    fun commentPostCarriesTheUploadKeyAndEncodesSpacesAsPercent20() = runBlocking {
        val article = loader.fetchDetail("https://www.slrclub.com/bbs/vx2.php?id=free&no=1001")
        val content = Content(article.id, article.url, author = article.author, extras = article.extras)

        loader.reportContent(content, "a b+c", mapOf("sq" to "77"))

        val sent = form(server.posts().last().body())
        // The upload key given as sq arrives as ck.
        assertEquals("77", sent["ck"])
        // A post with no parent comment sends no parent field.
        assertFalse(sent.containsKey("parent"))
        // Even after one decode, spaces read %20 and the plus reads %2B, so memo is encoded once
        // more than the form requires.
        assertEquals("a%20b%2Bc", sent["memo"])
    }

    @Test
    fun sessionFollowsTheSpecialkeyCookieAndLogoutClearsIt() = runBlocking {
        // No session at first, so the menu holds only the two general actions.
        assertFalse(loader.checkSession())
        assertEquals(listOf("open_in_browser", "clear_session"), loader.fetchSuggestions("https://m.slrclub.com/l/free").map { it.action })

        // Storing a specialkey cookie for the desktop host is enough to make checkSession true and
        // add the three account lists.
        cookies.storeCookies("https://www.slrclub.com/", listOf("specialkey=k1; Path=/"))
        assertTrue(loader.checkSession())
        assertEquals(
            listOf("open_in_browser", "clear_session", "list_scrap", "list_my_articles", "list_my_comments"),
            loader.fetchSuggestions("https://m.slrclub.com/l/free").map { it.action },
        )

        // logout must clear that cookie so checkSession turns false again.
        loader.logout()
        assertFalse(loader.checkSession())
    }

    // Form body fields, each decoded once.
    private fun form(body: String): Map<String, String> =
        body.split("&").associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
}
