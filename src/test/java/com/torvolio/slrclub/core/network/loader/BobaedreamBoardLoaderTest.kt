/*
 * Runs BobaedreamBoardLoader against SampleSites, which supplies the HTTP client, the parser
 * config and the cookie store, and is closed after each test. The first test follows a reader's
 * path: the board list, then one row's article, then its comments, with fetchBatch taking the
 * detail already loaded. The second checks how normalizeKey turns a board URL, a field index and a
 * query into a search URL, and that the sample server answers that URL.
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

@RunWith(RobolectricTestRunner::class)
class BobaedreamBoardLoaderTest {
    private val sites = SampleSites()
    private val loader = BobaedreamBoardLoader(sites.client, sites.config, sites.cookies)

    @After
    fun close() = sites.close()

    @Test
    fun boardThenArticleWithItsComments() = runBlocking {
        val page = loader.fetchSummary("https://www.bobaedream.co.kr/list?code=freeb")

        assertEquals("자유게시판", page.boardInfo.title)
        // The next page is the board URL with page=2 added.
        assertEquals("https://www.bobaedream.co.kr/list?code=freeb&page=2", page.boardInfo.nextUrl)
        // Row ids are built from the board code and the article number in the row's link.
        assertEquals(listOf("6_freeb_1000", "6_freeb_1001", "6_freeb_1002"), page.articles.map { it.id })
        // The first row is the notice, so the checks on an ordinary row use the second one.
        assertTrue(page.articles[0].isNotice)
        val row = page.articles[1]
        assertEquals("https://www.bobaedream.co.kr/view?code=freeb&No=1001", row.url)
        // The view count stays text with its grouping comma, while commentCount is parsed to an
        // Int.
        assertEquals("1,234", row.viewCount)
        assertEquals(2, row.commentCount)
        assertEquals("user01", row.author.id)
        assertTrue(row.hasImage)

        val detail = loader.fetchDetail(row.url)
        assertEquals("6_freeb_1001", detail.id)
        assertEquals("샘플 첫 글입니다", detail.title)
        assertEquals("첫째사람", detail.author.name)
        assertEquals(3, detail.likeCount)
        assertTrue(detail.content.contains("샘플 본문입니다."))

        // The comments come with the article.
        val comments = loader.fetchBatch(detail, 1)
        assertEquals(2, comments.commentCount)
        assertEquals(listOf("7001", "7002"), comments.comments.map { it.id })
        // Depth 0 is a top-level comment and 1 is a reply. Only the reply is marked as written by
        // the article's author.
        assertEquals(listOf(0, 1), comments.comments.map { it.depth })
        assertTrue(comments.comments[1].isArticleAuthor)
        assertFalse(comments.comments[0].isArticleAuthor)
        assertFalse(comments.nextPage)
    }

    @Test
    fun searchUrlUsesTheChosenField() = runBlocking {
        // Field index 0 searches titles (s_cate=title). The page=3 of the input URL is dropped,
        // and the query goes into s_key.
        val url = loader.normalizeKey("https://www.bobaedream.co.kr/list?code=freeb&page=3", 0, "sample")
        assertEquals("https://www.bobaedream.co.kr/list?code=freeb&s_cate=title&s_key=sample", url)
        // The second row of the results is checked, as on the board list, where the first row is
        // the notice.
        assertEquals("샘플 검색 결과", loader.fetchSummary(url).articles[1].title)
    }
}
