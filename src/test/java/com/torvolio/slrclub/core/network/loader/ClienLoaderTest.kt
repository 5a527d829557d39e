/*
 * Drives ClienLoader through the sample site server: board lists, an article with its comments,
 * search URLs and three posting calls. Before each test the server is started on a free port and
 * LOCAL_SITES_PROPERTY is pointed at it, and loader() builds a fresh loader from the bundled
 * parser.json. The cookie store is an in-memory map, so a test acts signed in by setting "crmc".
 * The memo store only records the lists it is given, and the posting tests read server.posts() to
 * check the bodies sent.
 */
package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.Content
import com.torvolio.slrclub.core.model.User
import com.torvolio.slrclub.core.model.UserMemo
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.http.Url
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sites.SiteServer
import unnamed.ApiResult
import unnamed.ArticleType
import unnamed.CacheStore2
import unnamed.CookieStats
import unnamed.LOCAL_SITES_PROPERTY
import unnamed.ParserConfigContainer
import unnamed.UserMemoStore
import unnamed.json
import unnamed.routeToLocalSites
import java.io.File
import java.net.URLDecoder
import java.nio.file.Paths

/** The clien loader against the stand-in site server, with the bundled parser config. */
@RunWith(RobolectricTestRunner::class)
class ClienLoaderTest {
    /**
     * lateinit because each test gets a new server in start.
     */
    private lateinit var server: SiteServer
    /**
     * Cookie name to value. getCookieValue ignores the URL, so a cookie set here is seen for every
     * host.
     */
    private val cookies = mutableMapOf<String, String>()
    /**
     * Each replaceMemos call appends its whole list as one element, so a test can check both how
     * many calls were made and what each one carried.
     */
    private val replaced = mutableListOf<List<UserMemo.Remote>>()

    private val cookieStore = object : CacheStore2 {
        override suspend fun getCookieValue(url: Url, name: String): String? = cookies[name]
        // Both clear calls empty the whole map, whatever URL they are given.
        override suspend fun clearForHost(url: Url) = cookies.clear()
        // Cookies the server sends are dropped, so responses never sign the loader in; only a
        // test's own entries in cookies do.
        override suspend fun storeCookies(url: String, headers: List<String>) = Unit
        override suspend fun clearForUrl(url: String) = cookies.clear()
        // Stats count the cookies and the total length of their values; with crmc set to "session"
        // this gives 1 and 7.
        override suspend fun getStats(url: String) = CookieStats(cookies.size, cookies.values.sumOf { it.length })
    }
    private val memoStore = object : UserMemoStore {
        override fun replaceMemos(memos: List<UserMemo.Remote>) {
            replaced += memos
        }
    }

    /**
     * The stored and remote loaders give nothing, and loadConfig(fromAsset = true) reads the
     * parser config from the assets file, relative to the test's working directory.
     */
    private fun loader(): ClienLoader = runBlocking {
        val config = ParserConfigContainer(
            storedLoader = { "" },
            remoteLoader = { "" },
            assetLoader = { File("src/main/assets/parser.json").readText() },
            json = json,
        )
        config.loadConfig(fromAsset = true)
        // The OkHttp client is set up with routeToLocalSites, so clien URLs are sent to the server
        // whose address start put in LOCAL_SITES_PROPERTY. loader() must therefore run after
        // start.
        ClienLoader(HttpClient(OkHttp) { routeToLocalSites() }, config, cookieStore, json, memoStore)
    }

    @Before
    fun start() {
        // Port 0 lets the server take any free port; server.url() then holds the address actually
        // used.
        server = SiteServer.start(Paths.get("stubs/sites/samples"), 0)
        System.setProperty(LOCAL_SITES_PROPERTY, server.url())
    }

    @After
    fun stop() {
        // The property is cleared before the server stops, so later tests do not route to a server
        // that is gone.
        System.clearProperty(LOCAL_SITES_PROPERTY)
        server.stop()
    }

    @Test
    fun boardListGivesRowsSortOptionsAndTheNextPage() = runBlocking {
        val page = loader().fetchSummary("https://m.clien.net/service/board/park")

        assertEquals(listOf("5_park_18000000", "5_park_18000001", "5_park_18000002"), page.articles.map { it.id })
        // The first row is a notice, so the ordinary row checked here is the second one.
        val first = page.articles[1]
        assertEquals("https://m.clien.net/service/board/park/18000001", first.url)
        assertEquals("잡담 샘플 첫 글입니다", first.title)
        assertEquals("잡담", first.category)
        assertEquals(2, first.commentCount)
        assertEquals(3, first.likeCount)
        // The view count stays text, while the comment and like counts are parsed to Ints.
        assertEquals("15", first.viewCount)
        assertTrue(first.hasImage)
        assertEquals("user01", first.author.id)
        assertEquals("글쓴이하나", first.author.name)
        assertEquals(ArticleType.FORUM, first.type)
        assertTrue(page.articles[0].isNotice)

        val board = page.boardInfo
        assertEquals("모두의공원", board.title)
        // two page links and no po yet: the next page is po=1 in the default order
        assertEquals("https://m.clien.net/service/board/park?po=1&od=T31", board.nextUrl)
        // The categories here are the board's sort orders; the first one is marked selected.
        assertEquals(listOf("최신순", "공감순"), board.categories!!.map { it.name })
        // The second order's URL holds only od=T33, with no page number.
        assertEquals("https://m.clien.net/service/board/park?od=T33", board.categories!![1].url)
        assertTrue(board.categories!![0].selected)
        // writing needs a session
        assertFalse(board.canWrite)
    }

    @Test
    fun articleWithWriterListThenItsCommentPage() = runBlocking {
        val loader = loader()
        val article = loader.fetchDetail("https://m.clien.net/service/board/park/18000001")

        assertEquals("5_park_18000001", article.id)
        assertEquals(listOf("모두의공원", "잡담"), article.categories)
        assertEquals("샘플 첫 글입니다", article.title)
        assertEquals("2024-05-01 12:34:56", article.time)
        assertEquals("15", article.viewCount)
        assertEquals(3, article.likeCount)
        assertEquals(User("user01", "글쓴이하나", "", "123.45.xxx.xxx"), article.author)
        // The CSRF token read from the article is kept in extras; reportContent later needs it to
        // post a comment, as the no-token test shows.
        assertEquals("sample-csrf-token", article.extras["csrf"])
        // The comment count is also kept as a text extra.
        assertEquals("2", article.extras["comment_count"])
        assertTrue(article.content, article.content.contains("샘플 본문입니다."))
        // the writer's other articles are appended to the body
        assertTrue(article.content, article.content.contains("<my-articles title=\"user01님의 게시글\">"))
        assertTrue(article.content, article.content.contains("url=\"https://m.clien.net/service/board/park/17999990\""))
        // signed out: no like, scrap or delete
        assertFalse(article.canLike || article.canReply || article.canDelete)

        val result = loader.fetchBatch(article, 1)
        assertEquals(2, result.commentCount)
        // Signed out, the comment page does not allow submitting a comment.
        assertFalse(result.canSubmitComment)
        // Destructuring takes the first two comments: a top-level one and the reply to it.
        val (first, reply) = result.comments
        assertEquals("900001", first.id)
        assertEquals("첫 번째 댓글입니다.", first.content)
        assertEquals("둘째사람", first.author.name)
        assertEquals("2024-05-01 13:00:00", first.time)
        assertEquals(1, first.likeCount)
        assertEquals(0, first.depth)
        assertFalse(first.isArticleAuthor)
        assertEquals(1, reply.depth)
        assertTrue(reply.isArticleAuthor)
        assertFalse(reply.canReply)
        // The reply has no comments of its own to fetch, so fetchComments gives an empty list.
        assertTrue(loader.fetchComments(article, reply).isEmpty())
    }

    @Test
    fun searchUrlsPerTypeAndTheSearchPage() = runBlocking {
        val loader = loader()
        // clearCache returns the search field names. Signed out only the integrated search is
        // offered, and with the crmc cookie set there are six. The index passed to normalizeKey
        // picks from this list: 0 is the integrated search, 1 is title and 5 is commenter.
        assertEquals(listOf("통합검색"), loader.clearCache())
        cookies["crmc"] = "session"
        assertEquals(listOf("통합검색", "제목", "본문", "댓글", "작성자", "댓글작성자"), loader.clearCache())

        val board = "https://m.clien.net/service/board/park"
        val all = loader.normalizeKey(board, 0, "샘플 글")
        // The query is percent-encoded, with the space written as %20.
        assertEquals("https://m.clien.net/service/search?boardCd=park&isBoard=true&q=%EC%83%98%ED%94%8C%20%EA%B8%80", all)
        assertEquals("https://m.clien.net/service/search/board/park?sk=title&sv=abc", loader.normalizeKey(board, 1, "abc"))
        assertEquals("https://m.clien.net/service/search/board/park?sk=commenter&sv=abc", loader.normalizeKey(board, 5, "abc"))

        val page = loader.fetchSummary(all)
        assertEquals(listOf("5_park_18000001"), page.articles.map { it.id })
        // The search results page yields neither a next URL nor a next search URL.
        assertEquals("", page.boardInfo.nextUrl)
        assertEquals("", page.boardInfo.nextSearchUrl)
    }

    /**
     * Splits a form body into decoded pairs. limit = 2 keeps any '=' inside a value, and each pair
     * must hold an '=' for the destructuring to work.
     */
    private fun form(body: String): Map<String, String> = body.split("&").associate {
        val (key, value) = it.split("=", limit = 2)
        URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
    }

    /**
     * With an empty csrf the extras map stays empty, so the article has no csrf key at all.
     */
    private fun content(csrf: String) = Content(
        "5_park_18000001",
        "https://m.clien.net/service/board/park/18000001",
        author = User("user01", "글쓴이하나"),
        extras = if (csrf.isEmpty()) emptyMap() else mapOf("csrf" to csrf),
    )

    @Test
    fun commentSubmitPostsBoardSnAndTheCommentJson() = runBlocking {
        // reportContent is the call that posts the comment text for the given article.
        val result = loader().reportContent(content("sample-csrf-token"), "좋은 글이네요", emptyMap())

        assertEquals(ApiResult(true, "완료"), result)
        // single() also checks that exactly one request reached the server.
        val posted = server.posts().single()
        assertEquals("m.clien.net", posted.host())
        assertEquals("/service/api/board/park/18000001/comment/regist", posted.path())
        val form = form(posted.body())
        // boardSn is the article number taken from the content's URL.
        assertEquals("18000001", form["boardSn"])
        // The param field is a JSON string: the comment, articleRegister set to the author's id,
        // and an empty image list.
        assertEquals("""{"comment":"좋은 글이네요","articleRegister":"user01","images":[]}""", form["param"])
    }

    @Test
    fun commentWithoutTokenIsRefusedBeforePosting() = runBlocking {
        val result = loader().reportContent(content(""), "좋은 글이네요", emptyMap())

        // Without a token the loader returns a failure result and sends nothing, so the server
        // records no posts.
        assertEquals(ApiResult(false, "csrf is null"), result)
        assertTrue(server.posts().isEmpty())
    }

    @Test
    fun blockingAUserPostsTheMemoAndReplacesTheRemoteMemos() = runBlocking {
        // The memo note, the block flag and the user id all go into the block request: the id in
        // the path and the rest in the myUserMemo JSON.
        val result = loader().blockUser(User("user02", "둘째사람"), "광고 글만 올림", true, emptyMap())

        assertEquals(ApiResult(true, "true"), result)
        val posted = server.posts().single()
        assertEquals("/service/api/mypage/memo/block/user02", posted.path())
        assertEquals(
            """{"note":"광고 글만 올림","destId":null,"color":"1","blockArticleYn":true,"blockMessageYn":false}""",
            form(posted.body())["myUserMemo"],
        )
        // replaceMemos was called once, with the memo list from the server's answer. That list
        // includes a user who is not blocked, besides the one just blocked.
        assertEquals(
            listOf(
                listOf(
                    UserMemo.Remote(5, "user02", true, "광고 글만 올림"),
                    UserMemo.Remote(5, "user03", false, "친절한 분"),
                ),
            ),
            replaced,
        )
    }
}
