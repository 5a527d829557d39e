/*
 * Tests InvenSource on the SampleSites fixtures: a board page, an article, and comments fetched by
 * POSTing to the comment JSON endpoint. fetchBatch needs only the article's id and url, so two
 * tests build ArticleDetail by hand. One is for an article reported to have 150 comments, and the
 * other has a url that lacks the board and article numbers.
 */
package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.User
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.ArticleDetail
import unnamed.json

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InvenSourceTest {
    private val sites = SampleSites()
    private val loader = InvenSource(sites.client, sites.config, json)

    @After
    fun tearDown() = sites.close()

    @Test
    fun boardListGivesRowsAndNextPage() = runBlocking {
        val page = loader.fetchSummary("https://www.inven.co.kr/board/webzine/2097")

        // Each id is 23_, then the board number, then the article number.
        assertEquals(listOf("23_2097_1000", "23_2097_1001", "23_2097_1002"), page.articles.map { it.id })
        assertTrue(page.articles[0].isNotice)
        val row = page.articles[1]
        assertEquals("https://www.inven.co.kr/board/webzine/2097/1001", row.url)
        assertEquals("잡담", row.category)
        assertEquals(2, row.commentCount)
        assertEquals("15", row.viewCount)
        assertEquals(3, row.likeCount)
        assertTrue(row.hasImage)
        assertEquals("글쓴이하나", row.author.name)
        // reply rows are marked in the title
        assertEquals("⤷Second sample post", page.articles[2].title)
        assertEquals("오픈이슈갤러리", page.boardInfo.title)
        assertEquals("https://www.inven.co.kr/board/webzine/2097?p=2", page.boardInfo.nextUrl)
    }

    @Test
    fun articleThenItsCommentsPostedForByArticleCode() = runBlocking {
        val detail = loader.fetchDetail("https://www.inven.co.kr/board/webzine/2097/1001")

        assertEquals("23_2097_1001", detail.id)
        // Categories hold the board title, then the row category.
        assertEquals(listOf("오픈이슈갤러리", "잡담"), detail.categories)
        assertEquals("샘플 첫 글입니다", detail.title)
        assertEquals("2024-05-01 12:34", detail.time)
        assertEquals("15", detail.viewCount)
        assertEquals("글쓴이하나", detail.author.name)
        assertTrue(detail.content.contains("샘플 본문입니다."))

        val comments = loader.fetchBatch(detail, 1)
        assertEquals(2, comments.commentCount)
        assertEquals(listOf("9001", "9002"), comments.comments.map { it.id })
        assertEquals(listOf(0, 1), comments.comments.map { it.depth })
        assertFalse(comments.comments[0].isArticleAuthor)
        assertTrue(comments.comments[1].isArticleAuthor)
        assertEquals("2024-05-01 13:00", comments.comments[0].time)
        // The comment request names the board as comeidx and the article as articlecode.
        val posted = sites.server.posts().single()
        assertEquals("/common/board/comment.json.php", posted.path())
        assertTrue(posted.body(), posted.body().contains("comeidx=2097"))
        assertTrue(posted.body(), posted.body().contains("articlecode=1001"))
    }

    @Test
    fun overAHundredCommentsAreFetchedAgainByTheirHundredsOffsets() = runBlocking {
        // This detail is built by hand, without fetchDetail; 1003 is the fixture article with more
        // than a hundred comments.
        val article = ArticleDetail(id = "23_2097_1003", url = "https://www.inven.co.kr/board/webzine/2097/1003", author = User("", "글쓴이하나"))

        val comments = loader.fetchBatch(article, 1)

        assertEquals(150, comments.commentCount)
        assertEquals(listOf("9101"), comments.comments.map { it.id })
        assertEquals("백 번째 뒤의 댓글입니다.<br>", comments.comments[0].content)
        // Two POSTs were sent, the first without titles=100 and the second with it, and the
        // returned comments are only those of the second reply.
        assertEquals(listOf(false, true), sites.server.posts().map { it.body().contains("titles=100") })
    }

    @Test
    fun anArticleUrlWithoutBoardAndNumberGetsNoComments() = runBlocking {
        // The url has no board number or article number after webzine.
        val article = ArticleDetail(id = "", url = "https://www.inven.co.kr/board/webzine", author = User(""))

        assertTrue(loader.fetchBatch(article, 1).comments.isEmpty())
        // No request was sent at all.
        assertTrue(sites.server.posts().isEmpty())
    }
}
