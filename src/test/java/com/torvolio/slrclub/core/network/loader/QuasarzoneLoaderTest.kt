/*
 * Checks QuasarzoneLoader against HTML and JSON held in the test and served by LocalSite by path
 * and query. The list markup mixes a notice, a market row and a gallery card, plus a row with no
 * link. The list test checks each mapping and that the linkless row is left out. The comment test
 * uses one loader for fetchDetail and then fetchBatch, because the comment request and the author
 * check use the article returned first.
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

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class QuasarzoneLoaderTest {
    /**
     * The expected values come from parts of this markup. The market title and closed flag come
     * from the price text and the done label. The thumbnails come from the thumb image and the
     * gallery's background-image url.
     */
    private val list = """
        <html><body>
        <div class="column-list-area"><div class="l-title"><a href="/bbs/qb_saleinfo"><h2>Deals</h2></a></div></div>
        <input id="keyword" name="keyword">
        <div class="all-notice-wrap"><ul><li>
          <div class="title-unit"><a href="/bbs/qb_saleinfo/views/100">Posting rules</a></div>
          <div class="user-nick-wrap" data-id="u1"><img src="/lv/1.png">Admin</div>
          <div><p>321</p></div><div><p>2024.01.01</p></div>
        </li></ul></div>
        <div class="list-board-wrap"><div class="market-type-list"><table><tbody>
        <tr><td><a class="thumb" href="/bbs/qb_saleinfo/views/200"><img src="/t/200.jpg"></a>
          <p class="tit"><span class="label done">ended</span><a class="subject-link" href="/bbs/qb_saleinfo/views/200"><span>Made-up SSD</span></a></p>
          <div class="market-info-list-cont"><div><p><span>Price</span><span>W 99,000 (KRW)</span></p></div></div>
          <span class="category">PC</span><span class="date">12:00</span><span class="count">1,234</span><span class="num num">5</span><span class="ctn-count">3</span>
          <span class="user-nick-wrap" data-id="u2"><img src="/lv/2.png">seller</span></td></tr>
        <tr><td><a class="subject-link">no address</a></td></tr>
        </tbody></table></div></div>
        <div class="daily-gallery-list"><ul><li><a href="/bbs/qb_gallery/views/300"><div class="img-background-wrap" style="background-image: url(/g/300.jpg)"></div>
          <p class="title">Sky</p><span class="label">Photo</span><span class="view"><em>10</em></span><span class="num num">2</span><span class="ctn-count">1</span></a>
          <div class="user-nick-wrap" data-id="u3">cam</div></li></ul></div>
        </body></html>
    """.trimIndent()

    /**
     * The best link text, the market table, the escaped org_contents textarea, the source link and
     * the post list each appear in the content checked below.
     */
    private val article = """
        <html><body>
        <h1 class="title">Made-up SSD</h1>
        <div class="today-best-wrap"><dl><dt><a>실시간 베스트 Hot</a></dt></dl></div>
        <div class="left"><div class="user-nick-wrap" data-id="u2"><img src="/lv/2.png">seller</div></div>
        <p class="right"><span class="date">2024.05.01 12:00</span></p>
        <span class="count"><em class="view">1234</em></span><span id="boardGoodCount">5</span>
        <div class="common-view-area"><dl><dd>
          <table class="market-info-view-table"><tbody><tr><th>Price<img src="/i.png"></th><td>99,000</td></tr></tbody></table>
          <div id="new_contents"></div>
          <textarea id="org_contents">&lt;p&gt;Original body&lt;/p&gt;</textarea>
          <div class="bottom-info-area"><p class="source-area"><span>Source :</span><a>https://example.com/deal</a></p></div>
        </dd></dl></div>
        <div class="post-list-inner"><div class="tab-con active"><ul><li><a href="/bbs/qb_saleinfo/views/201">Older post</a><span>05.01</span></li></ul></div></div>
        </body></html>
    """.trimIndent()

    /**
     * comm_depth P and C mark a top-level comment and a reply. next_page_url is set, so another
     * page is expected.
     */
    private val comments = """
        {"comm_cnt":2,"comm_list":{"comments":{"current_page":1,"next_page_url":"https://quasarzone.com/next","data":[
          {"id":1,"reg_at":"2024-05-01 12:10","level_img":"/lv/2.png","user_id":"u2","user_nick":"seller","content":"<p>Thanks</p>","as_re_name":"","comm_depth":"P"},
          {"id":2,"reg_at":"2024-05-01 12:20","level_img":"/lv/5.png","user_id":"u5","user_nick":"buyer","content":"<p>Got one</p>","as_re_name":"seller","comm_depth":"C"}]}}}
    """.trimIndent()

    /**
     * The search key holds the literal subject||content. Its list swaps the market title so that
     * search results can be told apart.
     */
    private val site = LocalSite(
        mapOf(
            "/bbs/qb_saleinfo" to list,
            "/bbs/qb_saleinfo?keyword=ssd&kind=subject||content" to list.replace("Made-up SSD", "Found SSD"),
            "/bbs/qb_saleinfo/views/200" to article,
            "/comments/qb_free/getComment?boardName=qb_saleinfo&writeId=200" to comments,
        ),
    )

    /**
     * Each call builds a new loader on the shared site.
     */
    private fun loader() = runBlocking { QuasarzoneLoader(site.client, LocalSite.parserConfig(), LocalSite.json) }

    @After fun tearDown() = site.close()

    @Test
    fun boardListGivesNoticeMarketAndGalleryRows() = runBlocking {
        val page = loader().fetchSummary("https://quasarzone.com/bbs/qb_saleinfo")

        assertEquals("https://quasarzone.com/bbs/qb_saleinfo?page=2", page.boardInfo.nextUrl)
        assertEquals("Deals", page.boardInfo.title)
        assertTrue(page.boardInfo.canSearch)
        // The row without an href gives no article, so three ids remain. Each id joins a fixed 18,
        // the board and the view number, and the gallery row keeps its own board, qb_gallery.
        assertEquals(
            listOf("18_qb_saleinfo_100", "18_qb_saleinfo_200", "18_qb_gallery_300"),
            page.articles.map { it.id },
        )
        val (notice, market, gallery) = page.articles
        assertTrue(notice.isNotice)
        assertEquals("321", notice.viewCount)
        assertEquals("Admin", notice.author.name)
        // The price is added in parentheses without its currency text: W 99,000 (KRW) gives
        // (99,000).
        assertEquals("Made-up SSD (99,000)", market.title)
        assertEquals(ArticleType.THUMBNAIL, market.type)
        assertEquals("https://quasarzone.com/t/200.jpg", market.thumbnailUrl)
        // The done label marks the deal closed; the gallery card has no such label.
        assertTrue(market.isClose)
        assertEquals(3, market.commentCount)
        assertEquals("u2", market.author.id)
        assertEquals(ArticleType.GALLERY, gallery.type)
        assertEquals("https://quasarzone.com/g/300.jpg", gallery.thumbnailUrl)
        assertFalse(gallery.isClose)
    }

    @Test
    fun articleUsesOriginalBodyWithTableSourceAndWriterPosts() = runBlocking {
        val detail = loader().fetchDetail("https://quasarzone.com/bbs/qb_saleinfo/views/200")

        assertEquals("18_qb_saleinfo_200", detail.id)
        assertEquals("Made-up SSD", detail.title)
        // Only the part of the best link text after 실시간 베스트 is kept as the category.
        assertEquals(listOf("Hot"), detail.categories)
        // The bare 1234 from the view counter is formatted as 1,234.
        assertEquals("1,234", detail.viewCount)
        assertEquals(5, detail.likeCount)
        assertEquals("u2", detail.author.id)
        val content = detail.content
        // The content opens with the market table as a two-column my-table, with the image dropped
        // from the th text.
        assertTrue(content, content.trim().startsWith("<my-table column-size=\"2\">"))
        assertTrue(content, content.contains("<item>Price</item><item>99,000</item>"))
        // The body is the decoded org_contents textarea, since new_contents is empty.
        assertTrue(content, content.contains("<p>Original body</p>"))
        assertTrue(content, content.contains("name=\"Source\" url=\"https://example.com/deal\""))
        // The writer's other posts are linked with absolute URLs, /bbs/qb_saleinfo/views/201
        // resolved against the site.
        assertTrue(content, content.contains("url=\"https://quasarzone.com/bbs/qb_saleinfo/views/201\" title=\"Older post\""))
    }

    @Test
    fun commentPageMarksRepliesAndTheWriter() = runBlocking {
        val loader = loader()
        val detail = loader.fetchDetail("https://quasarzone.com/bbs/qb_saleinfo/views/200")
        val result = loader.fetchBatch(detail, 1)

        // Comments are requested from page 1 in oldest-first order.
        assertTrue(site.requests.last().query!!.contains("page=1&order=old"))
        assertEquals(2, result.commentCount)
        assertTrue(result.nextPage)
        val (first, second) = result.comments
        assertEquals("1", first.id)
        // The first comment's user_id u2 matches the article's writer, so it is marked as written
        // by the article author.
        assertTrue(first.isArticleAuthor)
        assertEquals(0, first.depth)
        assertEquals("buyer", second.author.name)
        assertFalse(second.isArticleAuthor)
        assertEquals(1, second.depth)
    }

    @Test
    fun searchUrlStartsAtPageOne() = runBlocking {
        val loader = loader()
        // Search type 1 maps to kind=subject||content, and the page resets to 1 even though the
        // input had page=3.
        val url = Url(loader.normalizeKey("https://quasarzone.com/bbs/qb_saleinfo?page=3", 1, "ssd"))

        // getAll shows that page appears once, as 1, so the old value is replaced rather than kept
        // alongside the new one.
        assertEquals(listOf("1"), url.parameters.getAll("page"))
        assertEquals("subject||content", url.parameters["kind"])
        assertEquals("ssd", url.parameters["keyword"])
        assertEquals("Found SSD (99,000)", loader.fetchSummary(url.toString()).articles[1].title)
    }
}
