/*
 * Robolectric tests of RuliwebLoader against three canned replies: a board list, one article, and
 * a comment API reply wrapped in JSON. A map of request path plus query to body holds the replies,
 * and the loader is built over LocalSite's client with a parser config that holds only this site's
 * selectors. Each test builds a new loader and calls fetchSummary, fetchDetail, fetchBatch or
 * normalizeKey, then checks the parsed model fields. The comment test must call fetchDetail first,
 * because fetchBatch takes the detail it returns. tearDown closes the site after every test.
 */
package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.ListPageCategory
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Runs under Robolectric with a bare Application, so Android classes resolve without the app's own
 * startup.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RuliwebLoaderTest {
    // The site's selectors come from the parser config (domain 9), as the app loads them.
    private val selectors = mapOf(
        "list_url" to "td.subject a.deco",
        "list_title" to "td.subject a.deco",
        "list_comment_count" to "td.subject .num_reply",
        "list_author_id" to "td.writer input",
        "list_author_name" to "td.writer a",
        "list_next_page" to ".paging .active",
        "detail_author_id" to ".member_srl",
        "detail_author_name" to ".user_info .nick",
        "detail_author_ip_address" to ".user_info .user_ip",
        "comment_content" to "td.comment > div.text_wrapper",
        "comment_author_id" to "td.user input",
        "comment_author_name" to "td.user .nick",
        "comment_author_ip_address" to "td.user .user_ip",
    )

    /**
     * The expected ids fix which rows survive: the best-of block's post 11111 comes first, then
     * the notice 12344 and the normal row 12345. The table row with class best (12000) is left
     * out. The best post's author id appears only as the third argument of the onclick call, and
     * its time cell has a word before the date.
     */
    private val list = """
        <html><body><div id="board_name">Free board</div>
        <div class="category_menu col"><ul><li><a href="/community/board/300143"><strong>All</strong></a></li><li><a href="/community/board/300143?cate=1">Talk</a></li></ul></div>
        <div id="best_body"><table><tbody><tr><td><a class="subject_link" href="/best/board/300143/read/11111"><span class="text_over">Best one</span></a>
          <span class="num_reply">9</span><span class="hit">2000</span><span class="recomd">40</span><span class="time">날짜 05.01</span>
          <span class="writer text_over">bestwriter</span><a class="nick" onclick="getMemberContextMenu(this, 'm', '777', 0)">menu</a></td></tr></tbody></table></div>
        <div class="board_main theme_default"><table><tbody>
        <tr class="table_body notice"><td class="divsn"><a>Notice</a></td><td class="subject"><div><a class="deco" href="/community/board/300143/read/12344">Rules</a></div></td>
          <td class="writer"><input value="1"><a>admin</a></td><td class="recomd">0</td><td class="hit">5</td><td class="time">01.01</td></tr>
        <tr class="table_body"><td class="divsn"><a>Talk</a></td><td class="subject"><div><a class="deco" href="/community/board/300143/read/12345">Made-up post</a><span class="num_reply">2</span><i class="icon-picture"></i></div></td>
          <td class="writer"><input value="55501"><a>writer one</a></td><td class="recomd">3</td><td class="hit">1,500</td><td class="time">12:34</td></tr>
        <tr class="table_body best"><td class="subject"><div><a class="deco" href="/community/board/300143/read/12000">Best row again</a></div></td></tr>
        </tbody></table></div>
        <div class="paging"><a class="active" href="/community/board/300143?page=1">1</a><a href="/community/board/300143?page=2">2</a></div>
        </body></html>
    """.trimIndent()

    /**
     * The hidden board_id input is expected in extras. The views figure sits as plain text next to
     * the like span. The video is wrapped in a figure, and a source_url block follows the article.
     */
    private val article = """
        <html><body><input type="hidden" id="board_id" value="300143"><div id="board_name">Free board</div>
        <h4 class="subject"><span class="subject_inner_text">Made-up post</span></h4><span class="regdate">2024.05.01 (12:34:56)</span>
        <div class="col user_info_wrapper"><div class="user_info"><p><span class="member_srl">55501</span><span class="nick">writer one</span><span class="user_ip">1.2.*.*</span></p>
          <p>Views 1,500 <span class="like">3</span></p></div></div>
        <div id="board_read"><div><div class="board_main"><div class="board_main_view"><div class="view_content"><article>
          <div><p>Body text.</p></div>
          <div><div><figure class="wrap"><video src="/v/1.mp4"></video></figure></div></div>
        </article></div></div></div></div></div>
        <div class="source_url">Source <a href="https://example.com/src">https://example.com/src</a></div>
        </body></html>
    """.trimIndent()

    /**
     * Only the rows with a ct_ id are expected as comments. The first row carries a BEST badge and
     * a control_box that must be stripped. The second row's icon_reply marker and p_nick span
     * should yield a reply at depth 1 to replier.
     */
    private val commentView = """
        <strong class="reply_count">2</strong>
        <div class="comment_view normal"><table class="comment_table"><tbody>
        <tr id="ct_9001"><td class="user"><input value="55502"><span class="nick">replier</span><span class="user_ip">3.4.*.*</span></td>
          <td class="comment"><div class="text_wrapper"><span class="icon_best">BEST</span><br><span class="text">Nice one</span><img class="comment_img" src="/c/1.png"><div class="control_box">menu</div></div>
          <button class="btn_like"><span class="num">4</span></button><button class="btn_dislike"><span class="num">1</span></button><span class="time">05.01 12:40</span></td></tr>
        <tr id="ct_9002"><td class="user"><div><i class="icon_reply"></i></div><input value="55503"><span class="nick">second</span></td>
          <td class="comment"><div class="text_wrapper"><span class="p_nick">replier</span><br><span class="text">Agreed</span></div></td></tr>
        <tr><td>a row without an id</td></tr>
        </tbody></table></div>
    """.trimIndent()

    /**
     * Keys are path plus query, so the loader's requests must match them exactly. The search entry
     * reuses the list with one title swapped, so the search test can tell which page it got. The
     * commentView key carries the board id read from the article's hidden input.
     */
    private val site = LocalSite(
        mapOf(
            "/community/board/300143" to list,
            "/community/board/300143?search_type=subject&search_key=lens" to list.replace("Made-up post", "Found post"),
            "/community/board/300143/read/12345" to article,
            "/commentView?article_id=12345&board_id=300143" to buildJsonObject {
                // The API reply is a JSON object: success is true and view holds the comment HTML
                // as a string. buildJsonObject escapes the markup's quotes when turned to text.
                put("success", JsonPrimitive(true))
                put("view", JsonPrimitive(commentView))
            }.toString(),
        ),
    )

    /**
     * Builds a new loader per call, so tests share only the site. The key 9 matches the "9_"
     * prefix of every expected id, which reads as domain, board, article number; for example,
     * 9_300143_12345.
     */
    private fun loader() = runBlocking { RuliwebLoader(site.client, LocalSite.parserConfig(mapOf(9 to selectors)), LocalSite.json) }

    /**
     * Closes the site after each test, so the next test starts with a fresh one.
     */
    @After fun tearDown() = site.close()

    @Test
    fun boardListGivesBestAndNormalRowsCategoriesAndNextPage() = runBlocking {
        val page = loader().fetchSummary("https://bbs.ruliweb.com/community/board/300143")

        // The selector names the active page link, yet the expected next URL is that of the link
        // after it (page=2), made absolute on the site host.
        assertEquals("https://bbs.ruliweb.com/community/board/300143?page=2", page.boardInfo.nextUrl)
        assertEquals("Free board", page.boardInfo.title)
        // Category hrefs are made absolute. The All tab, whose href equals the fetched URL, is the
        // only one expected as selected.
        assertEquals(
            listOf(
                ListPageCategory("All", "https://bbs.ruliweb.com/community/board/300143", true),
                ListPageCategory("Talk", "https://bbs.ruliweb.com/community/board/300143?cate=1", false),
            ),
            page.boardInfo.categories,
        )
        // The expected order is the best-of post, then the table rows as they appear; 12000 is
        // absent.
        assertEquals(listOf("9_300143_11111", "9_300143_12344", "9_300143_12345"), page.articles.map { it.id })
        val (best, notice, row) = page.articles
        assertEquals("Best one", best.title)
        assertEquals("05.01", best.time)
        // The raw best-of views value 2000 is expected as "2,000", while the row's "1,500" passes
        // through unchanged.
        assertEquals("2,000", best.viewCount)
        // The best-of post's author id comes from the onclick arguments, since its writer span
        // holds only the name.
        assertEquals("777", best.author.id)
        assertEquals("bestwriter", best.author.name)
        // The notice row is flagged by its tr class.
        assertTrue(notice.isNotice)
        assertEquals("Made-up post", row.title)
        // The category is the text of the row's divsn cell.
        assertEquals("Talk", row.category)
        assertEquals(2, row.commentCount)
        assertEquals(3, row.likeCount)
        assertEquals("1,500", row.viewCount)
        // The icon-picture element inside the subject cell is what sets hasImage.
        assertTrue(row.hasImage)
        assertEquals("55501", row.author.id)
        assertEquals("writer one", row.author.name)
    }

    @Test
    fun articleLiftsVideosAndAddsTheSourceLink() = runBlocking {
        val detail = loader().fetchDetail("https://bbs.ruliweb.com/community/board/300143/read/12345")

        // The article id has the same domain_board_number shape as the list ids.
        assertEquals("9_300143_12345", detail.id)
        assertEquals("Made-up post", detail.title)
        // The categories hold the board name, since the article page has no category of its own.
        assertEquals(listOf("Free board"), detail.categories)
        // The view count is read out of the "Views 1,500" text, and the like count from the like
        // span.
        assertEquals("1,500", detail.viewCount)
        assertEquals(3, detail.likeCount)
        assertEquals("2024.05.01 (12:34:56)", detail.time)
        assertEquals("55501", detail.author.id)
        assertEquals("1.2.*.*", detail.author.ip)
        // The hidden board_id input is the only extra, and fetchBatch later reads it.
        assertEquals(mapOf("board_id" to "300143"), detail.extras)
        // The figure wrapper must be gone while its video tag stays in the content.
        assertFalse(detail.content, detail.content.contains("figure"))
        assertTrue(detail.content, detail.content.contains("<video src=\"/v/1.mp4\"></video>"))
        // The source_url block becomes an element with name and url attributes in the content.
        assertTrue(detail.content, detail.content.contains("name=\"Source\" url=\"https://example.com/src\""))
    }

    @Test
    fun commentsArePostedToTheApiAndCleaned() = runBlocking {
        val loader = loader()
        val detail = loader.fetchDetail("https://bbs.ruliweb.com/community/board/300143/read/12345")
        // Uses the same loader and the detail just fetched, whose extras give the board id for the
        // API request.
        val result = loader.fetchBatch(detail, 3)

        // Exactly one POST is expected; its form must carry the page and the board id taken from
        // the article.
        val form = site.requests.single { it.method == "POST" }.body
        assertTrue(form, form.contains("page=1"))
        assertTrue(form, form.contains("board_id=300143"))
        assertEquals(2, result.commentCount)
        // With two comments, as reply_count states, no further page is expected.
        assertFalse(result.nextPage)
        val (first, second) = result.comments
        // The ct_ prefix of the row id is dropped.
        assertEquals("9001", first.id)
        assertNull(first.replyToName)
        assertEquals(4, first.likeCount)
        assertEquals(1, first.dislikeCount)
        assertEquals("05.01 12:40", first.time)
        assertEquals("55502", first.author.id)
        assertEquals("3.4.*.*", first.author.ip)
        // After cleaning, the content is expected to begin with the comment image once trimmed.
        assertTrue(first.content, first.content.trim().startsWith("<img class=\"comment_img\""))
        assertFalse(first.content, first.content.contains("BEST") || first.content.contains("menu"))
        // The p_nick span becomes replyToName and is removed from the content; the icon_reply
        // marker gives depth 1.
        assertEquals("replier", second.replyToName)
        assertEquals(1, second.depth)
        assertFalse(second.content, second.content.contains("p_nick"))
    }

    @Test
    fun searchUrlReplacesThePage() = runBlocking {
        val loader = loader()
        // Search type 0 with keyword lens: the page=2 parameter is dropped, and
        // search_type=subject plus search_key are added.
        val url = loader.normalizeKey("https://bbs.ruliweb.com/community/board/300143?page=2", 0, "lens")

        assertEquals("https://bbs.ruliweb.com/community/board/300143?search_type=subject&search_key=lens", url)
        // Index 2 is the normal row, whose title differs only on the search page, which proves the
        // search URL was requested.
        assertEquals("Found post", loader.fetchSummary(url).articles[2].title)
        // For search type 9 the URL is expected back unchanged.
        assertEquals("https://bbs.ruliweb.com/x", loader.normalizeKey("https://bbs.ruliweb.com/x", 9, "lens"))
    }
}
