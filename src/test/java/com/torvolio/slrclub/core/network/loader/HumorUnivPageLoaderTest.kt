/*
 * Tests HumorUnivPageLoader on hand-written pages served as EUC-KR bytes by a LocalSite. The board
 * test reads one row, and the article test checks how the body and its inline comments are
 * rewritten. The last test shows that fetchBatch adds nothing, because comments come with the
 * article. Each test builds its own loader over the same site.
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
import java.nio.charset.Charset

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HumorUnivPageLoaderTest {
    /**
     * List fixture: a best row carries the article link, a [3] comment badge, date and time in
     * separate spans, a view count, likes and dislikes in one "10 / 2" cell, and an image cell.
     * The second row has no link and is dropped, as single() below requires.
     */
    private val list = """
        <html><body><div id="ctgr_new"><div class="ct_t"><a href="#">웃긴자료</a></div></div>
        <div id="cnts_list_new"><div><table><tbody>
        <tr class="best"><td>1</td>
          <td class="li_sbj"><a href="read.html?table=pds&number=1001"><span id="title_1001">지어낸 글 하나</span></a> <span class="list_comment_num">[3]</span></td>
          <td class="li_icn"><table><tbody><tr><td><img src="/icon/1.gif"></td><td class="g6"><span><span>글쓴이</span></span></td></tr></tbody></table></td>
          <td class="li_date"><span class="w_date">2024-05-01</span><span class="w_time">12:00</span></td>
          <td>1234</td><td>10 / 2</td><td><img src="/img/pic.gif"></td></tr>
        <tr><td>2</td><td class="li_sbj">no link</td></tr>
        </tbody></table></div></div>
        </body></html>
    """.trimIndent()

    /**
     * Article fixture: the body holds a style block, loading and racy placeholders to be removed,
     * a compressed thumbnail with the full image in img_file_url, and a webp image whose onerror
     * names a gif. The source link sits outside the body, and the comment table ends with a row
     * that has no comment id.
     */
    private val article = """
        <html><body>
        <span id="ai_cm_title">지어낸 글 하나</span>
        <div id="content_info"><span>a</span><span>b</span><span>c</span><span>d</span><span>e</span><span>f</span><span>g</span><span>1234</span><span>2024-05-01 12:00</span><div id="ok_div">10</div><span id="not_ok_span">2</span></div>
        <table><tbody><tr><td class="info"><img class="hu_icon" src="/hu/1.gif"><span class="hu_nick_txt">글쓴이</span></td></tr></tbody></table>
        <div id="wrap_cnts"><div id="cnts">
          <style>.x { color: red }</style>
          <div><span id="ai_cm_content">첫 문단</span></div>
          <div id="wrap_copy">
            <div id="timg_prog_1">loading</div>
            <div id="racy_show_1">hidden part</div>
            <img class="img_compress" src="//timg.humoruniv.com/thumb/1.jpg" img_file_url="//timg.humoruniv.com/orig/1.jpg">
            <p><img src="https://timg.humoruniv.com/a.webp" onerror="${'$'}(this).attr('src','https://timg.humoruniv.com/a.gif')"></p>
          </div>
        </div></div>
        <div id="wrap_cbay_new"><span class="autolink"><a href="https://example.com/src">src</a></span></div>
        <div id="cmt_hd_new"><div class="cmt_hd_txt"><strong>2</strong></div></div>
        <div class="cmt_area"><table><tbody>
        <tr id="c_501"><td><img class="hu_icon" src="/hu/2.gif"><span class="hu_nick_txt">댓글 하나</span></td><td>x</td>
          <td>첫 댓글 <img src="//timg.humoruniv.com/c/1.jpg" onerror="${'$'}(this).attr('src','https://timg.humoruniv.com/c/1.gif')"><span class="comment_more_btn">more</span></td>
          <td><span class="list_date">05-01 12:10</span><span class="list_ok"><span>4</span></span><span class="list_no">1</span></td></tr>
        <tr id="c_502"><td><span class="hu_nick_txt">댓글 둘</span></td><td>x</td>
          <td><div><div class="cmt_list">인용한 말</div></div>답글입니다</td><td></td></tr>
        <tr><td>not a comment</td></tr>
        </tbody></table></div>
        </body></html>
    """.trimIndent()

    /**
     * Pages are encoded as EUC-KR and, as LocalSite sends them, carry no charset in the content
     * type, so the loader has to choose EUC-KR itself.
     */
    private val site = LocalSite(
        mapOf(
            "/board/humor/list.html?table=pds" to list,
            "/board/humor/read.html?table=pds&number=1001" to article,
        ),
        charset = Charset.forName("EUC-KR"),
    )

    private fun loader() = runBlocking { HumorUnivPageLoader(site.client, LocalSite.parserConfig()) }

    @After fun tearDown() = site.close()

    @Test
    fun boardListIsReadAsEucKr() = runBlocking {
        val page = loader().fetchSummary("http://web.humoruniv.com/board/humor/list.html?table=pds")

        assertEquals("웃긴자료", page.boardInfo.title)
        // The list URL has no pg parameter, and the next page adds pg=1.
        assertEquals("http://web.humoruniv.com/board/humor/list.html?table=pds&pg=1", page.boardInfo.nextUrl)
        val row = page.articles.single()
        // The id joins 8, the table name and the number from the row link.
        assertEquals("8_pds_1001", row.id)
        assertEquals("http://web.humoruniv.com/board/humor/read.html?table=pds&number=1001", row.url)
        assertEquals("지어낸 글 하나", row.title)
        // The raw 1234 comes back as 1,234.
        assertEquals("1,234", row.viewCount)
        assertEquals(10, row.likeCount)
        assertEquals(2, row.dislikeCount)
        assertEquals(3, row.commentCount)
        // Date and time come from the two spans, joined by a space.
        assertEquals("2024-05-01 12:00", row.time)
        // The best row class marks the row as a notice.
        assertTrue(row.isNotice)
        assertTrue(row.hasImage)
        assertEquals("글쓴이", row.author.name)
    }

    @Test
    fun articleRewritesImagesAndHasItsCommentsInline() = runBlocking {
        val detail = loader().fetchDetail("http://web.humoruniv.com/board/humor/read.html?table=pds&number=1001")

        assertEquals("8_pds_1001", detail.id)
        assertEquals("지어낸 글 하나", detail.title)
        assertEquals("2024-05-01 12:00", detail.time)
        assertEquals("1,234", detail.viewCount)
        assertEquals(10, detail.likeCount)
        assertEquals(2, detail.dislikeCount)
        assertEquals("글쓴이", detail.author.name)
        val content = detail.content
        assertTrue(content, content.contains("첫 문단"))
        assertTrue(content, content.contains("https://example.com/src"))
        assertFalse(content, content.contains("<style") || content.contains("hidden part") || content.contains("loading"))
        // The full-size img_file_url replaces the thumbnail's src, with https added to the
        // scheme-less URL.
        assertTrue(content, content.contains("src=\"https://timg.humoruniv.com/orig/1.jpg\""))
        // The gif from the onerror handler replaces the webp src, so no webp remains.
        assertTrue(content, content.contains("src=\"https://timg.humoruniv.com/a.gif\""))
        assertFalse(content, content.contains("webp"))

        val comments = detail.commentResult!!
        assertEquals(2, comments.commentCount)
        // Comment ids are the row ids c_501 and c_502 with the underscore removed.
        assertEquals(listOf("c501", "c502"), comments.comments.map { it.id })
        val (first, second) = comments.comments
        assertEquals("댓글 하나", first.author.name)
        assertEquals("05-01 12:10", first.time)
        assertEquals(4, first.likeCount)
        assertEquals(1, first.dislikeCount)
        // In comments, the onerror gif goes into an orig attribute instead of replacing src.
        assertTrue(first.content, first.content.contains("orig=\"https://timg.humoruniv.com/c/1.gif\""))
        assertFalse(first.content, first.content.contains("more"))
        assertTrue(second.content, second.content.contains("인용한 말"))
        // The quoted text stays, while its cmt_list wrapper is removed.
        assertFalse(second.content, second.content.contains("cmt_list"))
    }

    @Test
    fun commentPageIsEmptyAsCommentsComeWithTheArticle() = runBlocking {
        val loader = loader()
        val detail = loader.fetchDetail("http://web.humoruniv.com/board/humor/read.html?table=pds&number=1001")
        val result = loader.fetchBatch(detail, 2)

        assertTrue(result.comments.isEmpty())
        assertFalse(result.nextPage)
    }
}
