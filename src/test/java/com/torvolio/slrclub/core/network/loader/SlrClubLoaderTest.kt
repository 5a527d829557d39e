/*
 * Robolectric tests of SlrClubLoader on a list page and an article from sample HTML files,
 * registered with site.html and fetched through site.base. Ids take the form 25_board_number.
 * Comment ids are expected to keep their c_ prefix. A link in the body is expected to become a
 * my-link element carrying its url.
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
class SlrClubLoaderTest {
    /**
     * One LocalSite per test instance, closed by tearDown.
     */
    private val site = LocalSite()
    private val loader = SlrClubLoader(site.client, LocalSite.parserConfig())

    @After
    fun tearDown() = site.close()

    @Test
    fun listPageGivesRowsWithLinksAndNextPage() = runBlocking {
        site.html("/bbs/vga", "/loaders/coolenjoy/list.html")

        val page = loader.fetchSummary("${site.base}/bbs/vga")

        assertEquals(listOf("25_vga_1", "25_vga_42"), page.articles.map { it.id })
        assertTrue(page.articles[0].isNotice)
        val row = page.articles[1]
        // The row URL is the board path plus the article number.
        assertEquals("${site.base}/bbs/vga/42", row.url)
        assertEquals("질문", row.category)
        assertEquals("쿨러 추천", row.title)
        assertEquals(6, row.commentCount)
        assertEquals("12:00", row.time)
        assertEquals("1,024", row.viewCount)
        assertEquals(2, row.likeCount)
        assertEquals("cool", row.author.id)
        assertEquals("그래픽카드 포럼", page.boardInfo.title)
        assertEquals("${site.base}/bbs/vga?page=2", page.boardInfo.nextUrl)
    }

    @Test
    fun articleCarriesBodyAndComments() = runBlocking {
        site.html("/bbs/vga/42", "/loaders/coolenjoy/article.html")

        val detail = loader.fetchDetail("${site.base}/bbs/vga/42")

        assertEquals("25_vga_42", detail.id)
        assertEquals("쿨러 추천", detail.title)
        assertEquals(listOf("질문"), detail.categories)
        assertEquals("2024-05-01 12:00", detail.time)
        assertEquals("1,024", detail.viewCount)
        assertEquals(2, detail.likeCount)
        // The link in the body is expected to become a my-link element with its url attribute.
        assertTrue(detail.content.contains("<my-link url=\"https://example.test/cooler\""))
        assertEquals("cool", detail.author.id)
        val comments = detail.commentResult!!
        assertEquals(2, comments.commentCount)
        // Unlike the other loaders' tests, these comment ids keep their c_ prefix.
        assertEquals(listOf("c_77", "c_78"), comments.comments.map { it.id })
        // Only the first comment is by the article's author.
        assertTrue(comments.comments[0].isArticleAuthor)
        assertFalse(comments.comments[1].isArticleAuthor)
        assertEquals(1, comments.comments[0].likeCount)
        // The second comment is a reply at depth 1.
        assertEquals(1, comments.comments[1].depth)
    }
}
