/*
 * Tests EtolandBoardLoader on the SampleSites fixtures, with an in-test cookie store in place of a
 * real one. The article page leaves commentResult null, so comments come from a separate
 * fetchBatch call against the comment API. Logout is checked through the hosts the store was told
 * to clear.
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
import unnamed.json
import unnamed.CacheStore2
import unnamed.CookieStats
import io.ktor.http.Url
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EtolandBoardLoaderTest {
    private val sites = SampleSites()
    /**
     * Only clearForHost fills this list, so the logout test sees each host cleared, in order.
     */
    private val cleared = mutableListOf<Url>()
    /**
     * Every cookie lookup returns null, and storing or clearing by URL does nothing. getStats
     * throws, so any call to it fails the test.
     */
    private val cookies = object : CacheStore2 {
        override suspend fun getCookieValue(url: Url, name: String): String? = null
        override suspend fun storeCookies(url: String, headers: List<String>) {}
        override suspend fun clearForUrl(url: String) {}
        override suspend fun clearForHost(url: Url) { cleared += url }
        override suspend fun getStats(url: String): CookieStats = error("unused")
    }
    private val loader = EtolandBoardLoader(sites.client, sites.config, cookies, json)

    @After
    fun tearDown() = sites.close()

    @Test
    fun boardListReadsRowsThroughTheParserConfig() = runBlocking {
        val page = loader.fetchSummary("https://etoland.co.kr/b/freebbs")

        // Each id is 17_, then the board name, then the article number.
        assertEquals(listOf("17_freebbs_12340", "17_freebbs_12345", "17_freebbs_12346"), page.articles.map { it.id })
        assertTrue(page.articles[0].isNotice)
        val row = page.articles[1]
        assertFalse(row.isNotice)
        // Rows link to the article number's view path under the board.
        assertEquals("https://etoland.co.kr/b/freebbs/view/12345", row.url)
        assertEquals("샘플 첫 글입니다", row.title)
        assertEquals(2, row.commentCount)
        assertEquals("15", row.viewCount)
        assertEquals(3, row.likeCount)
        assertEquals("글쓴이하나", row.author.name)
        // The author's level image comes back as an absolute URL.
        assertEquals("https://etoland.co.kr/img/level1.png", row.author.imageUrl)
        assertEquals("자유게시판", page.boardInfo.title)
        assertEquals("https://etoland.co.kr/b/freebbs?page=2", page.boardInfo.nextUrl)
    }

    @Test
    fun articleAndItsCommentPageFromTheCommentApi() = runBlocking {
        val detail = loader.fetchDetail("https://etoland.co.kr/b/freebbs/view/12345")

        assertEquals("17_freebbs_12345", detail.id)
        assertEquals("샘플 첫 글입니다", detail.title)
        assertEquals("2024-05-01 12:34", detail.time)
        assertEquals("15", detail.viewCount)
        assertEquals(3, detail.likeCount)
        assertEquals("글쓴이하나", detail.author.name)
        assertTrue(detail.content.contains("샘플 본문입니다."))
        // the source link goes ahead of the body
        assertTrue(detail.content.contains("https://example.com/source"))
        assertEquals(null, detail.commentResult)

        val comments = loader.fetchBatch(detail, 1)
        assertEquals(2, comments.commentCount)
        assertFalse(comments.nextPage)
        // replies follow their parent, one level deeper
        assertEquals(listOf("9001", "9002"), comments.comments.map { it.id })
        assertEquals(listOf(0, 1), comments.comments.map { it.depth })
        assertTrue(comments.comments[1].isArticleAuthor)
        // The reply's line break is kept as </br>.
        assertEquals("답글입니다.</br>고맙습니다.", comments.comments[1].content)
        assertEquals(1, comments.comments[0].likeCount)
        // Comment time is epoch seconds formatted in the machine's own zone, so the expected value
        // is built the same way instead of being a fixed string.
        val time = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.systemDefault()).format(Instant.ofEpochSecond(1714536000))
        assertEquals(time, comments.comments[0].time)
    }

    @Test
    fun logoutClearsTheSiteCookies() = runBlocking {
        // With no cookie values in the store, checkSession reports no session.
        assertFalse(loader.checkSession())
        loader.logout()
        assertEquals(listOf(Url("https://www.etoland.co.kr")), cleared)
    }
}
