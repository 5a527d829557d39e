/*
 * Robolectric tests of SlrClubLoader2 on a list page and an article, both read from sample HTML
 * files that site.html registers under a request path. URLs are built from site.base. Ids take the
 * form 24_board_number. The article test also checks that the comments parsed with the article
 * match what fetchBatch returns for page 1.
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
class SlrClubLoader2Test {
    /**
     * One LocalSite per test instance; the default parser config is used.
     */
    private val site = LocalSite()
    private val loader = SlrClubLoader2(site.client, LocalSite.parserConfig())

    @After
    fun tearDown() = site.close()

    @Test
    fun listPageGivesRowsWithLinksAndNextPage() = runBlocking {
        // Registers the sample list file under the exact path and query the loader will request.
        site.html("/bbs/board.php?bo_table=deal", "/loaders/dealbada/list.html")

        val page = loader.fetchSummary("${site.base}/bbs/board.php?bo_table=deal")

        // The notice row comes before the normal row, and both are kept.
        assertEquals(listOf("24_deal_1", "24_deal_5"), page.articles.map { it.id })
        assertTrue(page.articles[0].isNotice)
        val row = page.articles[1]
        assertEquals("${site.base}/bbs/board.php?bo_table=deal&wr_id=5", row.url)
        assertEquals("그래픽카드 특가", row.title)
        assertEquals("PC", row.category)
        // The sample row is expected to be marked closed.
        assertTrue(row.isClose)
        assertEquals(4, row.commentCount)
        assertEquals("2,345", row.viewCount)
        assertEquals(6, row.likeCount)
        assertEquals(1, row.dislikeCount)
        assertEquals("딜러", row.author.name)
        assertEquals("핫딜", page.boardInfo.title)
        // The next page URL adds page=2 to the board query.
        assertEquals("${site.base}/bbs/board.php?bo_table=deal&page=2", page.boardInfo.nextUrl)
    }

    @Test
    fun articleCarriesBodyAndCommentsThatTheCommentPageReturns() = runBlocking {
        site.html("/bbs/board.php?bo_table=deal&wr_id=5", "/loaders/dealbada/article.html")

        val detail = loader.fetchDetail("${site.base}/bbs/board.php?bo_table=deal&wr_id=5")

        assertEquals("24_deal_5", detail.id)
        assertEquals("그래픽카드 특가", detail.title)
        assertEquals(listOf("핫딜"), detail.categories)
        assertEquals("2024-05-01 12:30:45", detail.time)
        assertEquals("2,345", detail.viewCount)
        assertEquals(6, detail.likeCount)
        assertEquals(1, detail.dislikeCount)
        assertTrue(detail.content.contains("<b>좋음</b>"))
        // The comments are parsed from the article page itself, so commentResult is not null.
        val comments = detail.commentResult!!
        assertEquals(2, comments.commentCount)
        assertEquals(listOf("101", "102"), comments.comments.map { it.id })
        assertEquals("샀어요", comments.comments[0].content)
        assertEquals(3, comments.comments[0].likeCount)
        assertEquals(0, comments.comments[0].depth)
        // The second comment is a reply at depth 1.
        assertEquals(1, comments.comments[1].depth)
        // Only the second comment is expected to be deletable.
        assertFalse(comments.comments[0].canDelete)
        assertTrue(comments.comments[1].canDelete)
        // The comment page hands back the comments parsed with the article.
        assertEquals(comments, loader.fetchBatch(detail, 1))
    }
}
