/*
 * Feeds TheqooBoardLoader canned HTML and JSON through LocalSite, whose map ties each request path
 * and query to one of the strings declared here. The tests check board list parsing, article
 * parsing with og:image replacement, the comment page request, search URL building and session
 * state. Cookies implements CacheStore2 in memory and answers only rx_autologin, so checkSession
 * follows its value field and logout's clearForHost resets it. loader() builds a fresh loader on
 * each call, while site and cookies are shared within one test.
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
import unnamed.CacheStore2
import unnamed.CookieStats

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TheqooBoardLoaderTest {
    /**
     * Two complete rows plus two broken ones, a link without href and a row without a title cell;
     * the list test expects only the first two as articles.
     */
    private val list = """
        <html><body><div id="content"><div><div class="board_header"><h2><a href="/square"><span class="browser_title">Square</span></a></h2></div></div></div>
        <div class="theqoo_board_search"><form><input type="submit" value="go"></form></div>
        <table class="bd_lst"><tbody>
        <tr class="notice"><td class="cate">Notice</td><td class="title"><a href="/square/3000000">House rules</a></td><td class="time">01.01</td><td class="m_no">12345</td></tr>
        <tr><td class="cate">Talk</td><td class="title"><a class="preface" href="/square?category=1">[Talk]</a><a href="/square/3000001">Made-up topic</a><a class="replyNum" href="#">8</a><i>pic</i></td><td class="time">12:00</td><td class="m_no">1.2만</td></tr>
        <tr><td class="title"><a>no address</a></td></tr>
        <tr><td class="nocell">no title cell</td></tr>
        </tbody></table>
        <form class="theqoo_pagination"><ul><li class="next"><a href="/square?page=2">next</a></li></ul></form>
        </body></html>
    """.trimIndent()

    /**
     * count_container holds two numbers separated by a space, which the detail test expects back
     * as viewCount 1,234 and comment_count 250 in extras.
     */
    private val article = """
        <html><head><meta name="csrf-token" content="tok123"></head><body>
        <div class="board_header"><h2><a href="/square"><span class="browser_title">Square</span></a></h2></div>
        <div class="theqoo_document_header"><strong class="cate">Talk</strong><span class="title">Made-up topic</span><div class="count_container">1,234 250</div></div>
        <div class="rd_hd clear"><div class="board clear"><div><div>nameless</div><div><span>2024.05.01 12:00</span></div></div></div></div>
        <div class="rd_body clear"><article><div><p>Body text.</p><a href="https://img.theqoo.net/pic1">https://img.theqoo.net/pic1</a> <a href="https://img.theqoo.net/pic2">caption</a></div></article></div>
        </body></html>
    """.trimIndent()

    /**
     * A ) is prepended to the JSON body, so the comment test only passes if the loader copes with
     * that leading character before parsing.
     */
    private val comments = ")" + """
        {"message_type":"list","added_number":0,"document_srl":"3000001","now_comment_page":"2","comment_list":[
          {"srl":"c1","ct":"Hi @1","rd":"20240501120000","is_writer":true,"ind":-1},
          {"srl":"c2","ct":"<b>yo</b>","rd":"now","ind":3}]}
    """.trimIndent()

    /**
     * The search entry serves the list with the second title swapped to Found topic, so seeing
     * that title proves the search URL reached this path.
     */
    private val site = LocalSite(
        mapOf(
            "/square" to list,
            "/square?search_target=title&search_keyword=lens" to list.replace("Made-up topic", "Found topic"),
            "/square/3000001" to article,
            "/square/3000001?act=dispTheqooContentCommentListTheqoo" to comments,
            "/pic1" to """<html><head><meta property="og:image" content="https://img.theqoo.net/pic1.jpg"></head></html>""",
        ),
    )

    private class Cookies(var value: String?) : CacheStore2 {
        val cleared = mutableListOf<Url>()
        // Only rx_autologin is answered; every other cookie name reads as null.
        override suspend fun getCookieValue(url: Url, name: String) = if (name == "rx_autologin") value else null
        // Records each cleared URL and drops the value, so checkSession turns false after logout.
        override suspend fun clearForHost(url: Url) {
            cleared += url
            value = null
        }
        override suspend fun storeCookies(url: String, headers: List<String>) = Unit
        override suspend fun clearForUrl(url: String) = Unit
        // Reports one cookie and the value's length while a value is held, and zero for both
        // otherwise.
        override suspend fun getStats(url: String) = CookieStats(if (value == null) 0 else 1, value?.length ?: 0)
    }

    private val cookies = Cookies(null)

    private fun loader() = runBlocking { TheqooBoardLoader(site.client, LocalSite.parserConfig(), cookies, LocalSite.json) }

    @After fun tearDown() = site.close()

    @Test
    fun boardListGivesRowsWithLinksAndNextPage() = runBlocking {
        val page = loader().fetchSummary("https://theqoo.net/square")

        assertEquals("https://theqoo.net/square?page=2", page.boardInfo.nextUrl)
        assertEquals("Square", page.boardInfo.title)
        assertTrue(page.boardInfo.canSearch)
        // Ids join the prefix 12_ to the document number in the row link, and the two malformed
        // rows add nothing.
        assertEquals(listOf("12_3000000", "12_3000001"), page.articles.map { it.id })
        val row = page.articles[1]
        assertEquals("https://theqoo.net/square/3000001", row.url)
        assertEquals("Made-up topic", row.title)
        assertEquals("Talk", row.category)
        assertEquals(8, row.commentCount)
        assertEquals("1.2만", row.viewCount)
        assertTrue(row.hasImage)
        // The notice row's m_no 12345 comes back grouped as 12,345, while 1.2만 in the other row
        // passes through unchanged.
        assertEquals("12,345", page.articles[0].viewCount)
        assertTrue(page.articles[0].isNotice)
    }

    @Test
    fun articleReplacesBareImageLinksWithTheirOgImage() = runBlocking {
        val detail = loader().fetchDetail("https://theqoo.net/square/3000001")

        assertEquals("12_3000001", detail.id)
        assertEquals("Made-up topic", detail.title)
        assertEquals(listOf("Square", "Talk"), detail.categories)
        assertEquals("2024.05.01 12:00", detail.time)
        assertEquals("1,234", detail.viewCount)
        assertEquals("nameless", detail.author.name)
        // extras pairs the meta csrf-token with the second number of count_container.
        assertEquals(mapOf("csrf" to "tok123", "comment_count" to "250"), detail.extras)
        // pic1's link text equals its href, so it is swapped for an img using the og:image served
        // at /pic1.
        assertTrue(detail.content.contains("<img src=\"https://img.theqoo.net/pic1.jpg\">"))
        // A link whose text is not its address stays a link.
        assertTrue(detail.content.contains("href=\"https://img.theqoo.net/pic2\""))
    }

    @Test
    fun commentPageIsPostedWithTheTokenAndNumbered() = runBlocking {
        val loader = loader()
        val detail = loader.fetchDetail("https://theqoo.net/square/3000001")
        val result = loader.fetchBatch(detail, 2)

        // single fails unless exactly one POST was made, so the comment page must be fetched with
        // a single form post.
        val (path, form) = site.requests.single { it.method == "POST" }.run { path to body }
        assertEquals("/square/3000001", path)
        assertTrue(form.contains("act=dispTheqooContentCommentListTheqoo"))
        assertTrue(form.contains("cpage=2"))
        // The token from the article's csrf-token meta must travel as the x-csrf-token header of
        // the last request.
        assertEquals("tok123", site.requests.last().headers["x-csrf-token"])
        assertEquals(250, result.commentCount)
        assertEquals(2, result.page)
        assertTrue(result.nextPage)
        val (first, second) = result.comments
        // Authors are numbered from 1 in list order; is_writer with ind -1 gives 원덬, and ind 3
        // gives 3덬.
        assertEquals("1. 무명의 더쿠 = 원덬", first.author.name)
        assertTrue(first.isArticleAuthor)
        // The 14-digit rd value is reformatted, while the non-numeric now passes through.
        assertEquals("2024/05/01 12:00:00", first.time)
        assertTrue(first.content.contains("Hi @1덬"))
        assertEquals("2. 무명의 더쿠 = 3덬", second.author.name)
        assertEquals("now", second.time)
    }

    @Test
    fun searchUrlAndSession() = runBlocking {
        val loader = loader()
        // Mode 1 builds a title search whose mid is the board's path segment.
        val url = Url(loader.normalizeKey("https://theqoo.net/square", 1, "lens"))

        assertEquals("search", url.parameters["_filter"])
        assertEquals("square", url.parameters["mid"])
        assertEquals("title", url.parameters["search_target"])
        assertEquals("lens", url.parameters["search_keyword"])
        assertEquals("Found topic", loader.fetchSummary(url.toString()).articles[1].title)
        // An unknown mode leaves the URL as it was.
        assertEquals("https://theqoo.net/square", loader.normalizeKey("https://theqoo.net/square", 7, "lens"))

        // Signed out at first; setting the cookie value signs in, and logout must clear the site
        // root exactly once.
        assertFalse(loader.checkSession())
        cookies.value = "auto"
        assertTrue(loader.checkSession())
        loader.logout()
        assertEquals(listOf(Url("https://theqoo.net/")), cookies.cleared)
        assertFalse(loader.checkSession())
    }
}
