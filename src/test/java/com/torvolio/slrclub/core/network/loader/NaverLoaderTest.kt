/*
 * Checks NaverLoader against pages and API answers that SampleSites supplies for cafe.naver.com
 * addresses. One test walks from a board list to an article and then to its comments, feeding each
 * result into the next call. The other tests cover cafe-name links, a hidden article, popular and
 * search lists, and URL classification. Article ids join a fixed 29, the cafe id and the article
 * id: 1001 and 2001 give 29_1001_2001.
 */
package com.torvolio.slrclub.core.network.loader

import io.ktor.http.Url
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.PageType
import unnamed.json

@RunWith(RobolectricTestRunner::class)
class NaverLoaderTest {
    /**
     * One SampleSites supplies the loader's client and config, and close() releases it after each
     * test.
     */
    private val sites = SampleSites()
    private val loader = NaverLoader(sites.client, sites.config, json)

    @After
    fun close() = sites.close()

    @Test
    fun boardThenArticleWithItsComments() = runBlocking {
        val page = loader.fetchSummary("https://cafe.naver.com/f-e/cafes/1001/menus/5")

        assertEquals("자유게시판", page.boardInfo.title)
        // The next page is the menu URL with page=2 added.
        assertEquals("https://cafe.naver.com/f-e/cafes/1001/menus/5?page=2", page.boardInfo.nextUrl)
        // The blocked member's post is left out.
        assertEquals(listOf("29_1001_2001", "29_1001_2002"), page.articles.map { it.id })
        val row = page.articles[0]
        // Row links point to the articles path for the same cafe and article ids.
        assertEquals("https://cafe.naver.com/f-e/cafes/1001/articles/2001", row.url)
        assertEquals("1,234", row.viewCount)
        assertEquals("2024.05.01 12:30", row.time)
        assertEquals("첫째회원", row.author.name)
        assertTrue(row.hasImage)

        val detail = loader.fetchDetail(row.url)
        assertEquals("29_1001_2001", detail.id)
        assertEquals(listOf("자유게시판"), detail.categories)
        assertEquals("mkey01", detail.author.id)
        assertTrue(detail.content.contains("샘플 본문입니다."))
        val comments = loader.fetchBatch(detail, 1)
        assertEquals(2, comments.commentCount)
        assertEquals(listOf("3001", "3002"), comments.comments.map { it.id })
        assertEquals(0, comments.comments[0].depth)
        assertEquals(1, comments.comments[1].depth)
        assertTrue(comments.comments[1].isArticleAuthor)
        assertTrue(comments.comments[1].content.contains("<img src=\"https://cafe.naver.com/sticker/s1.png\""))
        // No comment page after page 1 is expected.
        assertFalse(comments.nextPage)
    }

    @Test
    fun cafeNameLinksGoThroughTheGateInfo() = runBlocking {
        // The link names the cafe instead of giving its number. The id still comes out as
        // 29_1001_2001, so the cafe id has to be looked up before the article is read.
        val detail = loader.fetchDetail("https://cafe.naver.com/samplecafe/2001")

        assertEquals("29_1001_2001", detail.id)
        assertEquals("샘플 첫 글입니다", detail.title)
    }

    @Test
    fun hiddenArticleFailsWithTheSiteReason() = runBlocking {
        try {
            // fetchDetail is expected to throw; fail() is reached only if it returns.
            loader.fetchDetail("https://cafe.naver.com/f-e/cafes/1001/articles/2009")
            fail()
        } catch (e: IllegalStateException) {
            // The exception message is the site's own refusal text, passed through as it was sent.
            assertEquals("카페 멤버만 볼 수 있는 글입니다.", e.message)
        }
    }

    @Test
    fun popularAndSearchLists() = runBlocking {
        val popular = loader.fetchSummary("https://cafe.naver.com/f-e/cafes/1001/popular")
        // Only ARTICLE items become rows.
        assertEquals(listOf("29_1001_2001"), popular.articles.map { it.id })
        assertEquals(5, popular.articles[0].likeCount)

        // Search type 1 and keyword sample become the q and searchBy parameters. The input's
        // page=3 is dropped, so the search starts from its first page.
        val searchUrl = loader.normalizeKey("https://cafe.naver.com/f-e/cafes/1001/menus/5?page=3", 1, "sample")
        assertEquals("https://cafe.naver.com/f-e/cafes/1001/menus/5?q=sample&searchBy=1", searchUrl)
        val found = loader.fetchSummary(searchUrl)
        assertEquals(listOf("샘플 첫 글입니다"), found.articles.map { it.title })
        // An empty nextUrl means the search result has no further page.
        assertEquals("", found.boardInfo.nextUrl)
    }

    @Test
    fun classifiesCafeLinks() {
        fun type(url: String) = NaverLoader.classifyUrl(Url(url))
        // One name segment is a cafe list, a name plus a number is an article, and a name plus a
        // word is unknown. In f-e and ca-fe paths, menus/N and popular are lists and articles/N is
        // content. menus with no number is unknown.
        assertEquals(PageType.LIST, type("https://cafe.naver.com/samplecafe"))
        assertEquals(PageType.CONTENT, type("https://cafe.naver.com/samplecafe/2001"))
        assertEquals(PageType.UNKNOWN, type("https://cafe.naver.com/samplecafe/about"))
        assertEquals(PageType.LIST, type("https://cafe.naver.com/f-e/cafes/1001/menus/5"))
        assertEquals(PageType.LIST, type("https://m.cafe.naver.com/ca-fe/web/cafes/1001/popular"))
        assertEquals(PageType.CONTENT, type("https://m.cafe.naver.com/ca-fe/web/cafes/1001/articles/2001"))
        assertEquals(PageType.UNKNOWN, type("https://cafe.naver.com/f-e/cafes/1001/menus"))
    }
}
