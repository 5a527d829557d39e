/*
 * Checks what Cook82Loader parses from HTML fixtures served by LocalSite: one test reads a board
 * list page, the other an article with its inline comments. Each test registers the fixture under
 * the same path and query it then fetches from site.base.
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
class Cook82LoaderTest {
    /**
     * A new LocalSite is made for each test and closed in tearDown.
     */
    private val site = LocalSite()
    private val loader = Cook82Loader(site.client, LocalSite.parserConfig())

    @After
    fun tearDown() = site.close()

    @Test
    fun listPageGivesRowsWithLinksAndNextPage() = runBlocking {
        site.html("/free/list.php?bn=free", "/loaders/cook82/list.html")

        val page = loader.fetchSummary("${site.base}/free/list.php?bn=free")

        assertEquals(2, page.articles.size)
        val notice = page.articles[0]
        // Ids take the form 10_free_ followed by the num value; the notice row has num 1.
        assertEquals("10_free_1", notice.id)
        assertTrue(notice.isNotice)
        val row = page.articles[1]
        assertEquals("${site.base}/free/read.php?bn=free&num=2", row.url)
        assertEquals("첫 글 & 둘째", row.title)
        assertEquals("홍길동", row.author.name)
        // The view count stays text with its thousands separator, while likes and comments are
        // parsed to numbers.
        assertEquals("1,234", row.viewCount)
        assertEquals(7, row.likeCount)
        assertEquals(3, row.commentCount)
        assertTrue(row.hasImage)
        assertEquals("자유게시판", page.boardInfo.title)
        // The next page URL is the list URL with page=2 appended.
        assertEquals("${site.base}/free/list.php?bn=free&page=2", page.boardInfo.nextUrl)
    }

    @Test
    fun articleCarriesBodyAndInlineComments() = runBlocking {
        site.html("/free/read.php?bn=free&num=2", "/loaders/cook82/article.html")

        val detail = loader.fetchDetail("${site.base}/free/read.php?bn=free&num=2")

        assertEquals("10_free_2", detail.id)
        assertEquals("첫 글", detail.title)
        assertEquals("2024-05-01 12:30", detail.time)
        assertTrue(detail.content.contains("<b>내용</b>"))
        assertEquals("홍길동", detail.author.name)
        assertEquals("211.234.*.*", detail.author.ip)
        val comments = detail.commentResult!!
        assertEquals(2, comments.commentCount)
        assertEquals(listOf("11", "12"), comments.comments.map { it.id })
        // Comment times keep the short form the page shows, unlike the article's full timestamp.
        assertEquals("24-05-01", comments.comments[0].time)
        assertEquals("1.2.*.*", comments.comments[0].author.ip)
        // Depth 0 marks a top-level comment and depth 1 a reply to it.
        assertEquals(0, comments.comments[0].depth)
        assertEquals(1, comments.comments[1].depth)
        // canDelete is read per comment, so the two comments differ here.
        assertFalse(comments.comments[0].canDelete)
        assertTrue(comments.comments[1].canDelete)
        // Comments only come with the article, so a comment page is empty.
        assertTrue(loader.fetchBatch(detail, 2).comments.isEmpty())
    }
}
