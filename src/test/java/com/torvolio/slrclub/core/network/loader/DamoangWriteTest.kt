/*
 * Runs DamoangLoader with enabled set to true against SampleSites' Damoang pages and checks the
 * requests behind editing, liking, commenting and the author menu. Each test reads the article
 * first and reuses its link, menu items and extras in the write calls. The posted helper asserts
 * that each path received exactly one request.
 */
package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.Content
import com.torvolio.slrclub.core.model.User
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ApiResult
import unnamed.MenuItem2
import unnamed.SearchResults
import unnamed.json

/** damoang's write requests against the stand-in server, with the loader's session switch on. */
@RunWith(RobolectricTestRunner::class)
class DamoangWriteTest {
    private val sites = SampleSites()
    /**
     * enabled is set right after construction, before any loader call.
     */
    private val loader = DamoangLoader(sites.client, sites.config, json).apply { enabled = true }
    private val article = "https://damoang.net/free/5001"

    @After
    fun close() = sites.close()

    private fun posted(path: String) = sites.postedTo(path).single()

    @Test
    fun editFromTheModifyLinkPostsItsWriteFormWithAWriteToken() = runBlocking {
        val detail = loader.fetchDetail(article)

        assertTrue(detail.canModify)
        // The modify link opens the write form with w=u plus the board and post id.
        assertEquals("https://damoang.net/bbs/write.php?w=u&bo_table=free&wr_id=5001", detail.link)
        val page = loader.loadTitle(detail.link)
        val result = loader.submitReport(detail.link, "고친 제목", "첫 줄\n둘째 줄", page.params, listOf(sites.photo))

        // the site answers a redirect
        assertEquals(ApiResult(true, "완료"), result)
        assertEquals(mapOf("bo_table" to "free"), sites.form(posted("/bbs/write_token.php").body()))
        val body = posted("/bbs/write_update.php").body()
        // "\r\n\r\nu\r\n" matches the multipart part whose value is u: the blank line after its
        // headers, then the value.
        for (part in listOf("name=w", "\r\n\r\nu\r\n", "name=wr_id", "5001", "sample-write-token", "고친 제목", "첫 줄<br/>둘째 줄", "bf_file[]", "PNGBYTES")) {
            assertTrue(part, body.contains(part))
        }
    }

    @Test
    fun signedInArticleLikeAndCommentPostTheFormsOfThePage() = runBlocking {
        val detail = loader.fetchDetail(article)
        val menu = loader.fetchMore(detail)
        val comments = loader.fetchBatch(detail, 1)
        val content = Content(detail.id, detail.url, author = detail.author, extras = detail.extras)

        assertTrue(comments.canSubmitComment)
        // The first comment's menu offers reply and like but no delete.
        assertEquals(listOf("reply", "like"), loader.fetchComments(detail, comments.comments.first()).map { it.action })
        assertEquals(ApiResult(true, "완료"), loader.fetchFeed(menu.single { it.action == "like" }))
        assertEquals(ApiResult(true, "완료"), loader.reportContent(content, "새 댓글", emptyMap()))

        // The like request sends its fields in the query, with good=good.
        assertEquals("bo_table=free&wr_id=5001&good=good", posted("/plugin/nariya/good.php").query())
        assertEquals(
            mapOf("w" to "c", "bo_table" to "free", "wr_id" to "5001", "comment_id" to "", "token" to "sample-comment-token", "wr_content" to "새 댓글"),
            sites.form(posted("/bbs/write_comment_update.php").body()),
        )
    }

    @Test
    fun authorMenuOpensTheMembersArticles() = runBlocking {
        val user = User("user01", "글쓴이하나")
        // Both actions must open a list holding article 5001; the action name serves as the
        // assertion message.
        for (action in listOf("search_article", "user_history")) {
            val result = loader.updateMemo(article, user, MenuItem2("", action, "result_type_string")) as SearchResults.OpenUrl
            assertEquals(action, listOf("5001"), loader.fetchSummary(result.url).articles.map { it.id })
        }
    }
}
