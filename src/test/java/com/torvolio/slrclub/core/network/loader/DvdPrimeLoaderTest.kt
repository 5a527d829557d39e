/*
 * Tests DvdPrimeLoader on the SampleSites fixtures: a board page, then an article whose comments
 * arrive in the same page. fetchBatch is called on that detail only to show that no further
 * comment page is fetched.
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

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DvdPrimeLoaderTest {
    private val sites = SampleSites()
    private val loader = DvdPrimeLoader(sites.client, sites.config)

    @After
    fun tearDown() = sites.close()

    @Test
    fun boardListGivesRowsAndNextPage() = runBlocking {
        val page = loader.fetchSummary("https://dprime.kr/g2/bbs/board.php?bo_table=comm")

        // The notice row comes first, and each id is 13_ followed by the wr_id.
        assertEquals(listOf("13_1000", "13_1001", "13_1002"), page.articles.map { it.id })
        assertTrue(page.articles[0].isNotice)
        val row = page.articles[1]
        assertFalse(row.isNotice)
        // Row links come back absolute and keep bo_table and wr_id as query parameters.
        assertEquals("https://dprime.kr/g2/bbs/board.php?bo_table=comm&wr_id=1001", row.url)
        assertEquals("샘플 첫 글입니다", row.title)
        assertEquals("잡담", row.category)
        assertEquals("12:34", row.time)
        assertEquals("15", row.viewCount)
        assertEquals(3, row.likeCount)
        assertEquals(2, row.commentCount)
        assertEquals("user01", row.author.id)
        assertEquals("글쓴이하나", row.author.name)
        assertEquals("커뮤니티", page.boardInfo.title)
        // The next page keeps bo_table and adds page=2.
        assertEquals("https://dprime.kr/g2/bbs/board.php?bo_table=comm&page=2", page.boardInfo.nextUrl)
    }

    @Test
    fun articleCarriesInlineCommentsAndCollapsesLinkCards() = runBlocking {
        val detail = loader.fetchDetail("https://dprime.kr/g2/bbs/board.php?bo_table=comm&wr_id=1001")

        assertEquals("13_1001", detail.id)
        assertEquals("샘플 첫 글입니다", detail.title)
        // The article time includes the date, unlike the row's 12:34.
        assertEquals("2024-05-01 12:34", detail.time)
        assertEquals("15", detail.viewCount)
        assertEquals(3, detail.likeCount)
        assertEquals("user01", detail.author.id)
        assertTrue(detail.content.contains("샘플 본문입니다."))
        // the link card becomes one link and its image column is dropped
        assertTrue(detail.content, detail.content.contains("<a href=\"https://example.com/page\">Sample link</a>"))
        assertFalse(detail.content.contains("og.png"))

        // The article fetch already filled commentResult; !! fails the test if it did not.
        val comments = detail.commentResult!!
        assertEquals(2, comments.commentCount)
        assertEquals(listOf("9001", "9002"), comments.comments.map { it.id })
        // The reply sits one level under the first comment.
        assertEquals(listOf(0, 1), comments.comments.map { it.depth })
        assertEquals("05-01 13:00", comments.comments[0].time)
        // The author's IP keeps its masked form.
        assertEquals("98.76.*.*", comments.comments[0].author.ip)
        assertEquals("user02", comments.comments[0].author.id)
        assertEquals("첫 번째 댓글입니다.", comments.comments[0].content)
        assertEquals(1, comments.comments[0].likeCount)
        // comments come only with the article
        assertTrue(loader.fetchBatch(detail, 2).comments.isEmpty())
    }
}
