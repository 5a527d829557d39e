/*
 * Runs DdanziBoardLoader against the SampleSites fixtures, which supply its HTTP client, parser
 * config and cookie store and record what the loader sends. The first test chains its calls: the
 * board row's URL feeds fetchDetail, and that detail feeds fetchBatch for comment page 1. The
 * loader and the test share one AppEventHub, so an event the loader emits while saving a memo can
 * be awaited here.
 */
package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.MemoEvent
import com.torvolio.slrclub.core.model.User
import com.torvolio.slrclub.core.model.UserMemo
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AppEventHub
import unnamed.json

@RunWith(RobolectricTestRunner::class)
class DdanziBoardLoaderTest {
    private val sites = SampleSites()
    private val hub = AppEventHub()
    /**
     * json and hub are passed in from the test; the hub is kept in a field so the memo test can
     * listen on it.
     */
    private val loader = DdanziBoardLoader(sites.client, sites.config, sites.cookies, json, hub)

    @After
    fun close() = sites.close()

    @Test
    fun boardThenArticleThenCommentPage() = runBlocking {
        val page = loader.fetchSummary("https://www.ddanzi.com/free")

        assertEquals("자유게시판", page.boardInfo.title)
        assertEquals("https://www.ddanzi.com/free?page=2", page.boardInfo.nextUrl)
        // Both link forms give the same key shape.
        assertEquals(listOf("4_free_12300", "4_free_12345", "4_free_12346"), page.articles.map { it.id })
        assertTrue(page.articles[0].isNotice)
        val row = page.articles[1]
        assertEquals("샘플 첫 글 & 인사", row.title)
        assertEquals("잡담", row.category)
        assertEquals("1,234", row.viewCount)
        assertEquals(2, row.commentCount)
        assertEquals("123", row.author.id)
        assertTrue(row.hasImage)

        val detail = loader.fetchDetail(row.url)
        assertEquals("4_free_12345", detail.id)
        assertEquals(listOf("자유게시판"), detail.categories)
        assertEquals("123", detail.author.id)
        assertTrue(detail.content.contains("샘플 본문입니다."))

        val comments = loader.fetchBatch(detail, 1)
        assertEquals(2, comments.commentCount)
        assertEquals(listOf("9001", "9002"), comments.comments.map { it.id })
        assertEquals(1, comments.comments[1].depth)
        // The reply is by the article's writer.
        assertTrue(comments.comments[1].isArticleAuthor)
        // The page links include page 2.
        assertTrue(comments.nextPage)
        // Exactly one POST reached the fixture server, and its form asked for cpage=1, the page
        // passed to fetchBatch.
        assertTrue(sites.server.posts().single().body().contains("cpage=1"))
    }

    @Test
    fun searchUrlUsesTheChosenTarget() = runBlocking {
        // Index 0 with keyword "sample": the expected URL drops page=4 and maps index 0 to
        // search_target=title_content.
        val url = loader.normalizeKey("https://www.ddanzi.com/free?page=4", 0, "sample")
        assertEquals("https://www.ddanzi.com/free?search_target=title_content&search_keyword=sample", url)
        assertEquals("샘플 검색 결과", loader.fetchSummary(url).articles[1].title)
    }

    @Test
    fun savedMemoIsAnnouncedToTheApp() = runBlocking {
        // UNDISPATCHED runs the collector up to its first suspension at once, so it is already
        // waiting on eventFlow before blockUser emits.
        val event = async(start = CoroutineStart.UNDISPATCHED) { hub.eventFlow.first() }

        val result = loader.blockUser(User("123", "첫째사람"), "메모", true, emptyMap())

        assertTrue(result.success)
        assertEquals(MemoEvent.Memo(UserMemo.Remote(4, "123", true, "메모")), event.await())
    }

    @Test
    fun logoutClearsTheSiteCookies() = runBlocking {
        loader.logout()
        // Only the site's host is cleared, and only once.
        assertEquals(listOf("www.ddanzi.com"), sites.clearedHosts)
    }
}
