/*
 * Checks the zod.kr loader against the sample pages that SampleSites serves. It covers three
 * things: a board list parsed into rows with a path-paged next URL, an article followed by its
 * first comment page, and URL classification done without the network. The loader is built from
 * the sample client and config when the class is created. The two fetch tests run inside
 * runBlocking, and each test's sites are closed in tearDown.
 */
package com.torvolio.slrclub.core.network.loader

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
import unnamed.ArticleType
import unnamed.PageType

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ZodLoaderTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own SampleSites and
     * its own loader.
     */
    private val sites = SampleSites()
    private val loader = ZodLoader(sites.client, sites.config)

    @After
    fun tearDown() = sites.close()

    @Test
    fun boardListGivesRowsAndThePathPagedNextUrl() = runBlocking {
        val page = loader.fetchSummary("https://zod.kr/free")

        assertEquals(listOf("27_free_5000", "27_free_5001", "27_free_5002"), page.articles.map { it.id })
        val notice = page.articles[0]
        assertTrue(notice.isNotice)
        assertEquals("[공지] 샘플 게시판 안내", notice.title)
        val row = page.articles[1]
        // Row 1 is the first ordinary post. Its fields come from the list page alone: category,
        // time, view count as text, and comment count as a number.
        assertEquals(ArticleType.FORUM, row.type)
        assertEquals("https://zod.kr/free/5001", row.url)
        assertEquals("샘플 첫 글입니다", row.title)
        assertEquals("잡담", row.category)
        assertEquals("12:34", row.time)
        assertEquals("3", row.viewCount)
        assertEquals(2, row.commentCount)
        assertEquals("글쓴이하나", row.author.name)
        assertEquals("자유게시판", page.boardInfo.title)
        assertEquals("https://zod.kr/free/page/2", page.boardInfo.nextUrl)
    }

    @Test
    fun articleThenItsCommentPage() = runBlocking {
        // Opening the row's URL gives the same id as the list row, 27_free_5001. The board title
        // becomes the only category.
        val detail = loader.fetchDetail("https://zod.kr/free/5001")

        assertEquals("27_free_5001", detail.id)
        assertEquals(listOf("자유게시판"), detail.categories)
        assertEquals("샘플 첫 글입니다", detail.title)
        assertEquals("2024-05-01 12:34:56", detail.time)
        assertEquals(3, detail.likeCount)
        assertEquals("글쓴이하나", detail.author.name)
        assertTrue(detail.content.contains("샘플 본문입니다."))
        // the extra-value table goes ahead of the body
        assertTrue(detail.content.startsWith("<my-table"))

        // fetchBatch takes the fetched detail and the comment page number. With two comments and
        // no later page, nextPage comes back false.
        val comments = loader.fetchBatch(detail, 1)
        assertEquals(2, comments.commentCount)
        assertEquals(1, comments.page)
        assertFalse(comments.nextPage)
        assertEquals(listOf("9001", "9002"), comments.comments.map { it.id })
        // The first comment is top level (depth 0) and the second is a reply to it (depth 1).
        assertEquals(listOf(0, 1), comments.comments.map { it.depth })
        assertEquals("2024-05-01 13:00:00", comments.comments[0].time)
        assertEquals(1, comments.comments[0].likeCount)
        assertFalse(comments.comments[0].isArticleAuthor)
        // Only the second comment is marked as the article author's. The first is by 둘째사람, not by
        // 글쓴이하나.
        assertTrue(comments.comments[1].isArticleAuthor)
        assertEquals("둘째사람", comments.comments[0].author.name)
    }

    @Test
    fun classifiesBoardPagedListAndArticleUrls() {
        // classifyUrl is called on the companion with a Ktor Url. Board roots and /page/N paths
        // are LIST, board plus number is CONTENT, and any other path such as /go/abc is UNKNOWN.
        assertEquals(PageType.LIST, ZodLoader.classifyUrl(Url("https://zod.kr/free")))
        assertEquals(PageType.LIST, ZodLoader.classifyUrl(Url("https://zod.kr/free/page/3")))
        assertEquals(PageType.CONTENT, ZodLoader.classifyUrl(Url("https://zod.kr/free/5001")))
        assertEquals(PageType.UNKNOWN, ZodLoader.classifyUrl(Url("https://zod.kr/go/abc")))
    }
}
