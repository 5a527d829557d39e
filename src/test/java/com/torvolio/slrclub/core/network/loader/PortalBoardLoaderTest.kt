/*
 * Checks PortalBoardLoader on board.php pages keyed by bo_table and wr_id, using HTML that
 * LocalSite serves from test resources. The list test covers row mapping and the next page link.
 * The article test shows that comments come on the article page itself, in detail.commentResult,
 * with no separate comment request.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A plain Application: the loaders need no app graph.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PortalBoardLoaderTest {
    private val site = LocalSite()
    private val loader = PortalBoardLoader(site.client, LocalSite.parserConfig())

    @After
    fun tearDown() = site.close()

    @Test
    fun listPageGivesRowsWithLinksAndNextPage() = runBlocking {
        site.html("/bbs/board.php?bo_table=politics", "/loaders/gasengi/list.html")

        // Requests go to site.base, so every URL expected in the results starts with it.
        val page = loader.fetchSummary("${site.base}/bbs/board.php?bo_table=politics")

        // Ids join a fixed 15, the bo_table value and wr_id: politics and 7 give 15_politics_7.
        assertEquals(listOf("15_politics_1", "15_politics_7"), page.articles.map { it.id })
        assertTrue(page.articles[0].isNotice)
        val row = page.articles[1]
        assertEquals("${site.base}/bbs/board.php?bo_table=politics&wr_id=7", row.url)
        assertEquals("뉴스", row.title)
        assertEquals(3, row.commentCount)
        assertEquals("1,500", row.viewCount)
        assertEquals("12:00", row.time)
        assertEquals("gsg", row.author.id)
        assertEquals("가생이", row.author.name)
        assertEquals("정치 게시판", page.boardInfo.title)
        // The next page adds page=2 to the board URL.
        assertEquals("${site.base}/bbs/board.php?bo_table=politics&page=2", page.boardInfo.nextUrl)
    }

    @Test
    fun articleCarriesBodyAndNestedComments() = runBlocking {
        site.html("/bbs/board.php?bo_table=politics&wr_id=7", "/loaders/gasengi/article.html")

        val detail = loader.fetchDetail("${site.base}/bbs/board.php?bo_table=politics&wr_id=7")

        assertEquals("15_politics_7", detail.id)
        assertEquals("뉴스 제목", detail.title)
        assertEquals(listOf("정치 게시판"), detail.categories)
        assertEquals("2024-05-01 12:00", detail.time)
        assertEquals("기사 본문", detail.content)
        assertEquals("gsg", detail.author.id)
        // The comments are parsed from the same article page, so commentResult is expected to be
        // non-null.
        val comments = detail.commentResult!!
        assertEquals(listOf("21", "22"), comments.comments.map { it.id })
        assertEquals(2, comments.commentCount)
        assertEquals("글쓴이 댓글", comments.comments[0].content)
        assertTrue(comments.comments[0].isArticleAuthor)
        assertFalse(comments.comments[1].isArticleAuthor)
        assertEquals(0, comments.comments[0].depth)
        // Depth 0 and 1 show the second comment nested under the first.
        assertEquals(1, comments.comments[1].depth)
        assertEquals("손님", comments.comments[1].author.name)
    }
}
