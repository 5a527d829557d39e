/*
 * Robolectric tests of SlrClubBoardLoader against the SampleSites server, with the client routed
 * to it and the parser config from the bundled asset. One loader per test instance covers the
 * board list, an article with its inline comments and then the comment fetch, search URLs per
 * search type, a view-count filter taken from the board menu, and a join date looked up from the
 * user menu. Search and filter URLs are built from a page-31 list URL, and the tests check that
 * the p parameter is gone. tearDown closes the server and client after each test.
 */
package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.ListActionParam
import com.torvolio.slrclub.core.model.ListPageCategory
import com.torvolio.slrclub.core.model.User
import io.ktor.http.Url
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.ActionResult
import unnamed.SearchResults

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SlrClubBoardLoaderTest {
    private val sites = SampleSites()
    private val loader = SlrClubBoardLoader(sites.client, sites.config)
    /**
     * Article and page URLs in the tests are this board URL with parameters appended.
     */
    private val board = "http://mlbpark.donga.com/mp/b.php?b=bullpen"

    @After
    fun tearDown() = sites.close()

    @Test
    fun boardListGivesRowsCategoriesAndNextPageThirtyOn() = runBlocking {
        val page = loader.fetchSummary(board)

        // Ids take the form 7_board_article, and the notice row comes first.
        assertEquals(listOf("7_bullpen_202405010000", "7_bullpen_202405010001", "7_bullpen_202405010002"), page.articles.map { it.id })
        assertTrue(page.articles[0].isNotice)
        val row = page.articles[1]
        assertFalse(row.isNotice)
        assertEquals("http://mlbpark.donga.com/mp/b.php?b=bullpen&id=202405010001", row.url)
        assertEquals("샘플 첫 글입니다", row.title)
        assertEquals("잡담", row.category)
        assertEquals(2, row.commentCount)
        assertEquals("15", row.viewCount)
        assertEquals("12:34", row.time)
        assertEquals("user01", row.author.id)
        assertEquals("글쓴이하나", row.author.name)
        val info = page.boardInfo
        assertEquals("BULLPEN", info.title)
        assertTrue(info.canSearch)
        // The next page is addressed by p=31 appended to the board URL, not by a page number.
        assertEquals("$board&p=31", info.nextUrl)
        // the unfiltered board goes first, the category tabs follow
        assertEquals(listOf("전체", "잡담", "야구"), info.categories!!.map { it.name })
        // The first tab is the unfiltered board at the plain board URL, built with the
        // two-argument ListPageCategory.
        assertEquals(ListPageCategory("전체", board), info.categories!![0])
    }

    @Test
    fun articleWithInlineCommentsThenTheReplyView() = runBlocking {
        val detail = loader.fetchDetail("$board&id=202405010001")

        assertEquals("7_bullpen_202405010001", detail.id)
        assertEquals(listOf("잡담"), detail.categories)
        assertEquals("샘플 첫 글입니다", detail.title)
        assertEquals("2024-05-01 12:34", detail.time)
        assertEquals("1,515", detail.viewCount)
        assertEquals(3, detail.likeCount)
        assertEquals("user01", detail.author.id)
        assertEquals("123.45.*.*", detail.author.ip)
        // the tool block is dropped from the body
        assertEquals("샘플 본문입니다. 이 글은 시험용으로 지어낸 내용입니다.", detail.content)
        // The article page already carries its comments, so commentResult is filled without a
        // second request.
        assertEquals(listOf("9001", "9002"), detail.commentResult!!.comments.map { it.id })

        // Fetching comment page 1 gives the same two ids, with author, IP, time and content filled
        // in.
        val comments = loader.fetchBatch(detail, 1)
        assertEquals(2, comments.commentCount)
        assertEquals(listOf("9001", "9002"), comments.comments.map { it.id })
        val first = comments.comments[0]
        assertEquals("user02", first.author.id)
        assertEquals("98.76.*.*", first.author.ip)
        assertEquals("13:00", first.time)
        assertEquals("첫 번째 댓글입니다.", first.content)
        // Only the second comment is expected to be deletable.
        assertFalse(first.canDelete)
        assertTrue(comments.comments[1].canDelete)
    }

    @Test
    fun searchUrlPerTypeAndItsList() = runBlocking {
        // clearCache is expected to return the search type labels. The index passed to
        // normalizeKey follows this order, so 2 picks the third label, which maps to select=sid.
        assertEquals(listOf("제목+본문", "제목", "아이디", "닉네임"), loader.clearCache())
        // Building from a page-31 URL checks that p is dropped and m=search is added.
        val url = loader.normalizeKey("$board&p=31", 2, "user01")
        val params = Url(url).parameters
        assertEquals(null, params["p"])
        assertEquals("search", params["m"])
        assertEquals("sid", params["select"])
        assertEquals("user01", params["query"])

        val page = loader.fetchSummary(url)
        assertEquals("샘플 첫 글입니다 (검색)", page.articles[0].title)
        // a search shows no category tabs
        assertTrue(page.boardInfo.categories!!.isEmpty())
    }

    @Test
    fun viewCountFilterFromTheBoardMenu() = runBlocking {
        // The menu lists two general actions, then one view-count filter for each threshold: 1000,
        // 2000 and 3000.
        val menu = loader.fetchSuggestions(board)
        assertEquals(listOf("open_in_browser", "clear_session", "list_view_1000", "list_view_2000", "list_view_3000"), menu.map { it.action })

        // The chosen filter comes back as a Link titled with the param's label; its URL drops p
        // and adds select=hitView with the threshold as query.
        val result = loader.runListAction(ListActionParam("조회수 2000+", "list_view_2000", "$board&p=31")) as ActionResult.Link
        assertEquals("조회수 2000+", result.title)
        val params = Url(result.url).parameters
        assertEquals(null, params["p"])
        assertEquals("hitView", params["select"])
        assertEquals("2000", params["query"])
        assertTrue(loader.fetchSummary(result.url).articles.isNotEmpty())

        // An action id the loader does not know yields ErrorAction.
        assertTrue(loader.runListAction(ListActionParam("?", "other", board)) is ActionResult.ErrorAction)
    }

    @Test
    fun joinDateFromTheUserMenu() = runBlocking {
        val user = User("user01", "글쓴이하나")
        // The user menu must hold exactly one item with the action regist_date.
        val item = loader.fetchUserProfile(user).single { it.action == "regist_date" }

        // Running that item is expected to return the same user with a join date line.
        val result = loader.updateMemo(board, user, item)

        assertEquals(SearchResults.Item(user, "가입일: 2010-03-01"), result)
    }
}
