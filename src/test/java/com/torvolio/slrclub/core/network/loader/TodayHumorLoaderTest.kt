/*
 * Checks TodayHumorLoader against LocalSite with inline pages: list rows, article and memo
 * parsing, comment posts and their refusal, and the signed-in article menu. Each test registers
 * the paths it needs with serve or serveJson before calling the loader. Cookies answers only
 * member_no, so setting memberNo switches the loader between signed-out and signed-in. loadArticle
 * serves and fetches the same article, and later tests build Content from its id, url, author and
 * extras so comment posts reuse the form fields parsed from that page.
 */
package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.Comment
import com.torvolio.slrclub.core.model.Content
import com.torvolio.slrclub.core.model.ListActionParam
import com.torvolio.slrclub.core.model.User
import io.ktor.http.Url
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ActionResult
import unnamed.ApiResult
import unnamed.CacheStore2
import unnamed.CookieStats

@RunWith(RobolectricTestRunner::class)
class TodayHumorLoaderTest {
    private class Cookies(var memberNo: String?) : CacheStore2 {
        /**
         * Only member_no is answered; any other name reads as null.
         */
        override suspend fun getCookieValue(url: Url, name: String): String? = if (name == "member_no") memberNo else null
        /**
         * Clearing forgets memberNo, so member_no reads as null from then on.
         */
        override suspend fun clearForHost(url: Url) {
            memberNo = null
        }
        override suspend fun storeCookies(url: String, headers: List<String>) = Unit
        override suspend fun clearForUrl(url: String) = Unit
        override suspend fun getStats(url: String) = CookieStats(if (memberNo == null) 0 else 1, memberNo?.length ?: 0)
    }

    private val site = LocalSite()
    private val cookies = Cookies(null)
    private val loader = TodayHumorLoader(site.client, LocalSite.parserConfig(), cookies, LocalSite.json)

    @After
    fun close() = site.close()

    private val listHtml = """<html><body>
        <table class="table_list"><tbody>
        <tr class="view"><td class="no">1001</td>
          <td class="subject"><a href="view.php?table=humordata&no=1001&page=1">지어낸 첫 글</a><span class="list_memo_count_span"> [5]</span><span><img src="/images/list_icon_photo.gif"></span></td>
          <td class="name"><a href="list.php?kind=member&mn=4321">첫작성자</a></td>
          <td class="date">24/05/01 10:00</td><td class="hits">1234</td><td class="oknok">7</td></tr>
        <tr class="view"><td class="no">1000</td>
          <td class="subject"><a href="view.php?table=humordata&no=1000&page=1">Second made-up post</a></td>
          <td class="name"><a href="list.php?kind=member&mn=99">둘째</a></td>
          <td class="date">24/05/01 09:00</td><td class="hits">3</td><td class="oknok">0</td></tr>
        </tbody></table>
        <a href="list.php?table=humordata&page=2"><img src="http://www.todayhumor.co.kr/images/nextpage.gif"></a>
        </body></html>"""

    /**
     * The script variables and every input of rere_memo_insert_form end up in extras; the write
     * test expects those inputs back unchanged in the memo post.
     */
    private val articleHtml = """<html><head><script>
        var parent_table = "humordata";
        var ok_flag = "flag42";
        </script></head><body>
        <div id="containerInner">
          <div class="viewSubjectDiv">지어낸 제목</div>
          <div class="writerInfoContainer"><div class="writerInfoContents">
            <div>번호 : 1001</div>
            <div>작성자 : <span id="viewPageWriterNameSpan" mn="4321" name="첫작성자">첫작성자</span></div>
            <div>추천 : <span class="view_ok_nok">7</span></div>
            <div>조회수 : 1234</div><div>-</div><div>-</div>
            <div>등록시간 : 2024/05/01 10:00:00</div>
          </div></div>
          <div class="contentContainer"><div class="viewContent"><p>지어낸 본문</p></div></div>
        </div>
        <form id="rere_memo_insert_form"><input name="table" value="humordata"><input name="no" value="1001"><input name="table_memo_no" value="55"><input name="parent_id" value="1001"><input name="memo_parent_table" value="humordata"><input name="m_name" value="손님"></form>
        </body></html>"""

    /**
     * Builds one memo object where no also shapes the name and member_no, only no 11 is flagged as
     * the writer, parent is the parent memo number with 0 for top level, and ok is 3 for all.
     */
    private fun memo(no: String, parent: Long, text: String, system: Boolean = false) =
        """{"accuse_count":0,"date":"2024-05-01 10:1$no","del_user":"","ip":"","is_anonymous":false,"is_del":false,"is_nok":false,"is_system":$system,"is_writer_member_no":${no == "11"},"member_icon_manage":"","member_no":"m$no","member_status":"","member_visit_count":null,"memo":"$text","ms_icon":null,"name":"이름$no","no":"$no","nok":1,"ok":"3","parent_memo_no":$parent}"""

    private suspend fun loadArticle() = run {
        site.serve("/board/view.php?table=humordata&no=1001", articleHtml)
        loader.fetchDetail("http://www.todayhumor.co.kr/board/view.php?table=humordata&no=1001")
    }

    @Test
    fun listPageRowsAndNextPage() = runBlocking {
        site.serve("/board/list.php?table=humordata", listHtml)

        val page = loader.fetchSummary("http://www.todayhumor.co.kr/board/list.php?table=humordata")

        // Ids are 3_ followed by the table and the no from the row link.
        assertEquals(listOf("3_humordata_1001", "3_humordata_1000"), page.articles.map { it.id })
        val first = page.articles[0]
        assertEquals("지어낸 첫 글", first.title)
        assertEquals("http://www.todayhumor.co.kr/board/view.php?table=humordata&no=1001&page=1", first.url)
        assertEquals(5, first.commentCount)
        assertEquals("1,234", first.viewCount)
        // likeCount comes from the oknok cell, 7 here, and author.id from the mn in the name link.
        assertEquals(7, first.likeCount)
        assertEquals("4321", first.author.id)
        assertTrue(first.hasImage)
        assertFalse(page.articles[1].hasImage)
        // The only page=2 link, the one around the nextpage image, is expected as nextUrl after
        // resolving.
        assertEquals("http://www.todayhumor.co.kr/board/list.php?table=humordata&page=2", page.boardInfo.nextUrl)
    }

    @Test
    fun articleAndItsMemoComments() = runBlocking {
        // Five memos: 12 is a system memo, 13 and 15 reply to 11, and 14 is top level.
        site.serveJson(
            "/board/ajax_memo_list.php",
            """{"is_more_memo":"N","memos":[${memo("11", 0, "첫 댓글<br /> ")},${memo("12", 0, "system", system = true)},${memo("13", 11, "답글 하나")},${memo("14", 0, "둘째 댓글")},${memo("15", 11, "답글 둘")}]}""",
        )

        val article = loadArticle()

        assertEquals("3_humordata_1001", article.id)
        assertEquals("지어낸 제목", article.title)
        assertEquals("<p>지어낸 본문</p>", article.content)
        assertEquals("4321", article.author.id)
        assertEquals("첫작성자", article.author.name)
        assertEquals("2024/05/01 10:00:00", article.time)
        assertEquals("1,234", article.viewCount)
        assertEquals(7, article.likeCount)
        // Script variables and the comment form's inputs both land in extras.
        assertEquals("flag42", article.extras["ok_flag"])
        assertEquals("55", article.extras["table_memo_no"])

        val result = loader.fetchBatch(article, 1)

        val request = site.requests.last()
        assertEquals("POST", request.method)
        // Memos are asked for by POST with parent_table and parent_id from the article, and
        // last_memo_no=0 for page 1.
        assertEquals("parent_table=humordata&parent_id=1001&last_memo_no=0", request.query)
        // System memos are dropped and replies follow their parent in arrival order.
        assertEquals(listOf("11", "13", "15", "14"), result.comments.map { it.id })
        // The trailing <br /> and space of memo 11 are trimmed away.
        assertEquals("첫 댓글", result.comments[0].content)
        assertEquals(listOf(0, 1, 1, 0), result.comments.map { it.depth })
        assertTrue(result.comments[0].isArticleAuthor)
        assertEquals(3, result.comments[0].likeCount)
        // Four memos remain once the system memo is dropped, and that is the count expected.
        assertEquals(4, result.commentCount)
    }

    @Test
    fun writeAndReplyToACommentPostTheFormFromTheArticle() = runBlocking {
        val article = loadArticle()
        val content = Content(article.id, article.url, author = article.author, extras = article.extras)
        site.serve("/board/ajax_memo_insert.php", "MEMO_INSERT_OK")

        // reportContent sends a top-level memo, and postComment sends a reply whose parent_memo_no
        // is the comment id 11.
        val written = loader.reportContent(content, "새 댓글", emptyMap())
        val replied = loader.postComment(content, Comment("11", author = User("m11")), "답글", emptyMap())

        // The MEMO_INSERT_OK body is expected to map to success with the message 완료.
        assertEquals(ApiResult(true, "완료"), written)
        assertEquals(ApiResult(true, "완료"), replied)
        // Destructuring takes the first two insert posts in order, the write and then the reply.
        val (write, reply) = site.requests.filter { it.path == "/board/ajax_memo_insert.php" }
        // Every input of the page's comment form is echoed along with memo and the fixed upfile
        // and img_pos fields; because the whole map is compared, the write carries no
        // parent_memo_no.
        assertEquals(
            mapOf(
                "table" to "humordata", "no" to "1001", "table_memo_no" to "55", "parent_id" to "1001",
                "memo_parent_table" to "humordata", "m_name" to "손님", "memo" to "새 댓글", "upfile" to "", "img_pos" to "up",
            ),
            write.form(),
        )
        assertEquals("11", reply.form()["parent_memo_no"])
        assertEquals("답글", reply.form()["memo"])
    }

    @Test
    fun aCommentTheSiteRefusesFailsWithItsAnswer() = runBlocking {
        site.serve("/board/ajax_memo_insert.php", "LOGIN_REQUIRED")
        // This Content has no extras, so nothing from an article form goes with the post.
        val content = Content("3_humordata_1001", "http://www.todayhumor.co.kr/board/view.php?table=humordata&no=1001", author = User(""))

        // A LOGIN_REQUIRED body fails, with that text as the message.
        assertEquals(ApiResult(false, "LOGIN_REQUIRED"), loader.reportContent(content, "x", emptyMap()))
    }

    @Test
    fun signedInArticleMenuVotesWithTheOkFlag() = runBlocking {
        // Set before the article loads, so member 4321 is signed in and the scrap list URL below
        // carries that number as mn.
        cookies.memberNo = "4321"
        val article = loadArticle()
        site.serve("/board/ajax_ok.php", "OK")

        val actions = loader.fetchMore(article)
        val result = loader.fetchFeed(actions.first { it.action == "like" })

        assertEquals(listOf("scrap", "like", "dislike"), actions.map { it.action })
        assertEquals(ApiResult(true, "OK"), result)
        // The like post sends the ok_flag from the article script together with the article's
        // table and no.
        assertEquals("ok_flag=flag42&table=humordata&no=1001", site.requests.last().query)
        assertEquals(
            ActionResult.OpenList("http://www.todayhumor.co.kr/board/list.php?kind=ouscrap&mn=4321", "오유스크랩"),
            loader.runListAction(ListActionParam("오유스크랩", "list_scrap", article.url)),
        )
    }

    @Test
    fun signedOutOffersNoArticleActions() = runBlocking {
        val article = loadArticle()

        assertFalse(loader.checkSession())
        // With no member_no the loader reports no session and the article menu is empty.
        assertTrue(loader.fetchMore(article).isEmpty())
    }
}
