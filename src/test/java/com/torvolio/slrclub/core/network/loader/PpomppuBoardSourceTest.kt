/*
 * Checks PpomppuBoardSource on a board list, an article, its comment page and a search, with
 * SampleSites answering plain HTTP requests. The loader is also given a PageLoader2 as a second
 * route. The first test expects that route never to be used. In the second test the plain request
 * is refused and the article must come from the page loader. The recorded requests show each test
 * which route was taken.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.LoadRequest
import unnamed.PageLoader2
import unnamed.PageResult2
import unnamed.json

@RunWith(RobolectricTestRunner::class)
class PpomppuBoardSourceTest {
    private val sites = SampleSites()

    /** Renders nothing itself: answers every load with a fixed page and records what was asked. */
    private val browser = object : PageLoader2 {
        // Every LoadRequest passed in, kept in call order.
        val requests = mutableListOf<LoadRequest>()

        override suspend fun load(request: LoadRequest): PageResult2 {
            requests += request
            val html = """<div class="view_head"><h1 class="view_title">브라우저로 읽은 글</h1></div>"""
            // The result echoes the requested URL and carries the fixed HTML, so only a title can
            // be read from it.
            return PageResult2(request.url, request.url, html, null, emptyList(), 0)
        }
    }
    private val loader = PpomppuBoardSource(sites.client, sites.config, sites.cookies, browser, json)

    @After
    fun close() = sites.close()

    @Test
    fun boardThenArticleThenCommentPage() = runBlocking {
        val page = loader.fetchSummary("https://www.ppomppu.co.kr/zboard/zboard.php?id=freeboard")

        assertEquals("자유게시판", page.boardInfo.title)
        assertEquals("https://www.ppomppu.co.kr/zboard/zboard.php?id=freeboard&page=2", page.boardInfo.nextUrl)
        // Ids join a fixed 2, the board id and no: freeboard and 1001 give 2_freeboard_1001.
        assertEquals(listOf("2_freeboard_1000", "2_freeboard_1001", "2_freeboard_1002"), page.articles.map { it.id })
        assertTrue(page.articles[0].isNotice)
        val row = page.articles[1]
        assertEquals("https://www.ppomppu.co.kr/zboard/view.php?id=freeboard&no=1001", row.url)
        assertEquals("1,234", row.viewCount)
        assertEquals(3, row.likeCount)
        assertEquals(1, row.dislikeCount)
        assertEquals(2, row.commentCount)
        assertTrue(row.hasImage)

        val detail = loader.fetchDetail(row.url)
        assertEquals("2_freeboard_1001", detail.id)
        assertEquals("샘플 첫 글입니다", detail.title)
        assertEquals("123.45.*.*", detail.author.ip)
        assertEquals("1,234", detail.viewCount)
        assertTrue(detail.content.contains("샘플 본문입니다."))

        val comments = loader.fetchBatch(detail, 1)
        // commentCount is 3 while this page holds two comments, so it is a total and not the page
        // size.
        assertEquals(3, comments.commentCount)
        // The reply follows the comment it answers.
        assertEquals(listOf("5001", "5002"), comments.comments.map { it.id })
        assertEquals(listOf(0, 1), comments.comments.map { it.depth })
        assertEquals(2, comments.comments[0].likeCount)
        assertEquals(1, comments.comments[0].dislikeCount)
        assertTrue(comments.comments[1].isArticleAuthor)
        // Page 1 of 2.
        assertTrue(comments.nextPage)
        // Plain HTTP answered every call, so the page loader was never asked.
        assertTrue(browser.requests.isEmpty())
    }

    @Test
    fun refusedPageIsLoadedThroughThePageLoader() = runBlocking {
        // The stand-in server has no such article and answers 404.
        val detail = loader.fetchDetail("https://www.ppomppu.co.kr/zboard/view.php?id=freeboard&no=1009")

        // The page loader receives the article URL unchanged.
        assertEquals(listOf("https://www.ppomppu.co.kr/zboard/view.php?id=freeboard&no=1009"), browser.requests.map { it.url })
        assertEquals("브라우저로 읽은 글", detail.title)
        // The id is still built from the URL's id and no, because the page loader's HTML carries
        // neither.
        assertEquals("2_freeboard_1009", detail.id)
    }

    @Test
    fun searchUrlUsesTheChosenField() = runBlocking {
        val url = loader.normalizeKey("https://www.ppomppu.co.kr/zboard/zboard.php?id=freeboard&page=2", 0, "sample")
        // Type 0 maps to search_type=subject. The input's page=2 is dropped, so the search starts
        // at its first page.
        assertEquals("https://www.ppomppu.co.kr/zboard/zboard.php?id=freeboard&search_type=subject&keyword=sample", url)
        assertEquals("샘플 검색 결과", loader.fetchSummary(url).articles[1].title)
    }
}
