/*
 * Tests DamoangLoader against pages and JSON answers served by LocalSite. It reads board lists and
 * articles from data embedded in script tags, and comment pages from a JSON API. It also covers
 * the write paths: comments, member memos and blocking, comment deletion, the article form and
 * image upload. Each test registers responses first, then calls the loader, then asserts on the
 * returned models and on LocalSite's recorded requests. Several flows send two requests in order,
 * such as a token fetch before the post or a block before a memo update, and the tests check both.
 * classifyUrl is called on the class without a loader.
 */
package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.Comment
import com.torvolio.slrclub.core.model.Content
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
import unnamed.ApiResult
import unnamed.CommentAction
import unnamed.FileSource
import unnamed.PageType

@RunWith(RobolectricTestRunner::class)
class DamoangLoaderTest {
    private val site = LocalSite()
    private val loader = DamoangLoader(site.client, LocalSite.parserConfig(), LocalSite.json)

    @After
    fun close() = site.close()

    /**
     * The list page holds the board title in h1 and a write link inside bo_list_wrap. The posts
     * sit in a script object literal; the notice comes first, a normal post has a ] inside its
     * title, and a third post has an empty title.
     */
    private val listHtml = """<!DOCTYPE html><html><head><link rel="canonical" href="https://damoang.net/free"></head><body>
        <main><h1><a href="/free">자유게시판</a></h1>
        <div id="bo_list_wrap"><a href="https://damoang.net/bbs/write.php?bo_table=free"><i class="bi-pencil"></i> 쓰기</a></div></main>
        <script>
          const data = { board: "free", posts: [
            {"id":5000,"title":"[공지] 지어낸 안내","author":"관리자","author_id":"admin","created_at":"2024-05-01T00:00:00Z","is_notice":true,"views":120},
            {"id":5001,"title":"샘플 글 ] 괄호","author":"글쓴이","author_id":"user01","author_ip":"1.2.x.x","created_at":"2024-05-01T03:34:56Z","views":1234,"likes":3,"comments_count":2,"has_file":true},
            {"id":5002,"title":"","author":"빈제목","author_id":"user03","created_at":"2024-05-01T03:40:00Z"}
          ] };
        </script></body></html>"""

    /**
     * The post's content holds braces, and link2 holds & and angle brackets.
     * articleBodyThenItsCommentPage checks that the braces survive and that link2 comes out
     * escaped.
     */
    private val articleHtml = """<!DOCTYPE html><html><body><main><div id="app"></div></main>
        <script>
          const data = { board: "free", post: {"id":5001,"title":"샘플 글","category":"잡담","author":"글쓴이","author_id":"user01","author_ip":"1.2.x.x","created_at":"2024-05-01T03:34:56Z","views":1234,"likes":3,"content":"<p>지어낸 본문 {중괄호}</p>","link1":"https://youtu.be/abcDEF123","link2":"https://example.com/a?b=1&c=<2>","videos":[{"url":"https://damoang.net/v/1.mp4","filename":"1.mp4","size":10}]} };
        </script></body></html>"""

    /**
     * Serves the article together with the writer's activity JSON, whose recentPosts entry shows
     * up as the writer's posts in the article content.
     */
    private suspend fun loadArticle() = run {
        site.serve("/free/5001", articleHtml)
        site.serveJson("/api/members/user01/activity", """{"recentComments":[],"recentPosts":[{"wr_subject":"예전 글","href":"https://damoang.net/free/4000","bo_subject":"자유게시판"}]}""")
        loader.fetchDetail("https://damoang.net/free/5001")
    }

    @Test
    fun listPageReadsThePostsScript() = runBlocking {
        site.serve("/free", listHtml)

        val page = loader.fetchSummary("https://damoang.net/free")

        // The post without a title is dropped.
        assertEquals(listOf("5000", "5001"), page.articles.map { it.id })
        // The size check above guarantees that the destructuring gets exactly the notice and the
        // post.
        val (notice, post) = page.articles
        assertTrue(notice.isNotice)
        assertEquals("https://damoang.net/free/5001", post.url)
        assertEquals("샘플 글 ] 괄호", post.title)
        // views 1234 is shown with a thousands separator.
        assertEquals("1,234", post.viewCount)
        assertEquals(3, post.likeCount)
        assertEquals(2, post.commentCount)
        assertTrue(post.hasImage)
        assertEquals("user01", post.author.id)
        assertEquals("1.2.x.x", post.author.ipAddress)
        // The URL has no page parameter, so it counts as page 1 and the next page is page=2;
        // compare page=3 giving page=4 below.
        assertEquals("https://damoang.net/free?page=2", page.boardInfo.nextUrl)
        assertEquals("https://damoang.net/bbs/write.php?bo_table=free", page.boardInfo.writeUrl)
        assertTrue(page.boardInfo.canWrite)
        assertEquals("자유게시판", page.boardInfo.title)
    }

    @Test
    fun listJsonEscapedInsideAScriptStringIsReadAfterUnescaping() = runBlocking {
        // Here the data is a JSON string passed to JSON.parse, so every quote is escaped. The
        // title's inner quote is escaped twice and must come out as a plain quote.
        site.serve(
            "/free",
            """<html><body><main><h1><a href="/free">자유게시판</a></h1></main><script>
              window.__data = JSON.parse("{\"board\":\"free\",\"posts\":[{\"id\":6001,\"title\":\"[공지] a \\\"q\\\" b\",\"author\":\"x\",\"author_id\":\"u6\",\"created_at\":\"2024-05-01T00:00:00Z\"}]}");
            </script></body></html>""",
        )

        val page = loader.fetchSummary("https://damoang.net/free?page=3")

        assertEquals("[공지] a \"q\" b", page.articles.single().title)
        assertEquals("https://damoang.net/free?page=4", page.boardInfo.nextUrl)
        // This page has no write link, so canWrite is false.
        assertFalse(page.boardInfo.canWrite)
    }

    @Test
    fun articleBodyThenItsCommentPage() = runBlocking {
        // The API returns two comments but reports total 3 and total_pages 2 for page 1 with limit
        // 200, so the result gives commentCount 3 and a next page.
        site.serveJson(
            "/api/boards/free/posts/5001/comments?page=1&limit=200",
            """{"success":true,"data":{"comments":[
              {"author":"글쓴이","author_id":"user01","content":"<b>작성자 댓글","created_at":"2024-05-01T04:00:00Z","depth":0,"id":9001,"likes":"2"},
              {"author":"손님","author_id":"user02","author_ip":"3.4.x.x","content":"답글","created_at":"2024-05-01T04:05:00Z","depth":1,"id":9002,"parent_id":9001}
            ],"limit":200,"page":1,"total":3,"total_pages":2}}""",
        )

        val article = loadArticle()

        assertEquals("5001", article.id)
        // The single category field becomes a one-element list.
        assertEquals(listOf("잡담"), article.categories)
        assertEquals("user01", article.author.id)
        assertEquals("1,234", article.viewCount)
        // Links first (YouTube as an embed, others escaped), then videos, the body and the writer's posts.
        val content = article.content
        // The youtu.be link becomes a my-youtube element with its video id and start 0.
        assertTrue(content, content.startsWith("<p><my-youtube id=\"abcDEF123\" start=\"0\" /></p>"))
        assertTrue(content, content.contains("https://example.com/a?b=1&amp;c=&lt;2&gt;"))
        assertTrue(content, content.contains("<video src='https://damoang.net/v/1.mp4' />"))
        assertTrue(content, content.contains("지어낸 본문 {중괄호}"))
        assertTrue(content, content.contains("<my-articles title=\"글쓴이님의 작성글\">"))
        assertTrue(content, content.contains("url=\"https://damoang.net/free/4000\""))

        val result = loader.fetchBatch(article, 1)

        assertEquals(listOf("9001", "9002"), result.comments.map { it.id })
        // Only the comment whose author_id matches the article's author is marked as the article
        // author's.
        assertEquals(listOf(true, false), result.comments.map { it.isArticleAuthor })
        assertEquals("<b>작성자 댓글</b>", result.comments[0].content)
        assertEquals(2, result.comments[0].likeCount)
        assertEquals("3.4.x.x", result.comments[1].author.ip)
        assertEquals(3, result.commentCount)
        assertTrue(result.nextPage)
    }

    @Test
    fun articleStillLoadsWhenTheWritersPostsFail() = runBlocking {
        // Only the article is served, not the writer's activity, so that request fails. The
        // article still loads, ending with its body and without the writer's posts.
        site.serve("/free/5001", articleHtml)

        val article = loader.fetchDetail("https://damoang.net/free/5001")

        assertFalse(article.content.contains("my-articles"))
        assertTrue(article.content.endsWith("<p>지어낸 본문 {중괄호}</p>"))
    }

    @Test
    fun writeAndReplyPostTheCommentFormWithAFreshToken() = runBlocking {
        // The token is fetched first, and the comment post answers with a 302; compare
        // aCommentPostWithoutRedirectFails, where a plain answer means failure.
        site.serveJson("/bbs/ajax.comment_token.php", """{"token":"tok1"}""")
        site.serve("/bbs/write_comment_update.php", "", status = 302)
        // The extras supply bo_table and wr_id, which are copied into the comment form.
        val content = Content("5001", "https://damoang.net/free/5001", author = User("user01"), extras = mapOf("bo_table" to "free", "wr_id" to "5001"))

        val written = loader.reportContent(content, "새 댓글", emptyMap())
        val replied = loader.postComment(content, Comment("9001", author = User("user02")), "답글", emptyMap())

        assertEquals(ApiResult(true, "완료"), written)
        assertEquals(ApiResult(true, "완료"), replied)
        // The destructuring takes the two posts to this path in call order: the new comment first,
        // then the reply.
        val (write, reply) = site.requests.filter { it.path == "/bbs/write_comment_update.php" }
        // The exact map shows that a new comment sends no comment_id.
        assertEquals(mapOf("bo_table" to "free", "wr_id" to "5001", "token" to "tok1", "wr_content" to "새 댓글"), write.form())
        // A reply adds the parent comment's id as comment_id.
        assertEquals("9001", reply.form()["comment_id"])
        assertEquals("https://damoang.net/free/5001", write.headers["referer"])
    }

    @Test
    fun aCommentPostWithoutRedirectFails() = runBlocking {
        site.serveJson("/bbs/ajax.comment_token.php", """{"token":"tok1"}""")
        site.serve("/bbs/write_comment_update.php", "권한 없음")
        val content = Content("5001", "https://damoang.net/free/5001", author = User("user01"))

        // The failure message is prefixed to the body text the site returned.
        assertEquals(ApiResult(false, "실패: 권한 없음"), loader.reportContent(content, "x", emptyMap()))
    }

    @Test
    fun memoWithBlockBlocksThenUpdatesTheSiteMemo() = runBlocking {
        site.serve("/plugin/nariya/chadan.php", "ok")
        site.serveJson("/plugin/da_member_memo/public/ajax.memo_update.php", """{"result":"ok"}""")
        val user = User("user02", "손님")

        // The memo's first line becomes memo and the remaining lines become memo_detail. Passing
        // true makes the loader send a block request before the memo update.
        val result = loader.blockUser(user, "메모\n상세 하나\n상세 둘", true, mapOf("token" to "memo-token"))

        assertEquals(ApiResult(true, "완료"), result)
        val (block, update) = site.requests
        assertEquals("POST", block.method)
        assertEquals("/plugin/nariya/chadan.php", block.path)
        // The block is a POST with the member id in the query string.
        assertEquals("mb=user02", block.query)
        assertEquals(
            mapOf("_token" to "memo-token", "target_member_id" to "user02", "color" to "yellow", "memo" to "메모", "memo_detail" to "상세 하나\n상세 둘"),
            update.form(),
        )
    }

    @Test
    fun emptyMemoWithoutBlockDeletesTheSiteMemo() = runBlocking {
        site.serve("/plugin/da_member_memo/public/ajax.memo_delete.php", "")

        // An empty memo with no block sends only the delete request, with the token and the member
        // id.
        val result = loader.blockUser(User("user02"), "", false, mapOf("token" to "memo-token"))

        assertEquals(ApiResult(true, "완료"), result)
        val request = site.requests.single()
        assertEquals("/plugin/da_member_memo/public/ajax.memo_delete.php", request.path)
        assertEquals(mapOf("_token" to "memo-token", "target_member_id" to "user02"), request.form())
    }

    @Test
    fun deletingACommentFollowsItsDeleteUrl() = runBlocking {
        site.serve("/bbs/delete_comment.php", "", status = 302)
        val article = unnamed.ArticleDetail(id = "5001", url = "https://damoang.net/free/5001", author = User("user01"))
        // The comment carries canDelete and a deleteUrl; the delete request keeps that URL's query
        // unchanged.
        val comment = Comment("9002", author = User("user02"), canDelete = true, deleteUrl = "https://damoang.net/bbs/delete_comment.php?comment_id=9002&token=t")

        val actions = loader.fetchComments(article, comment)
        val result = loader.deleteItem(CommentAction("댓글 삭제", "delete", article, comment))

        // For this comment by another user, the menu holds only delete.
        assertEquals(listOf("delete"), actions.map { it.action })
        assertEquals(ApiResult(true, "완료"), result)
        assertEquals("comment_id=9002&token=t", site.requests.single().query)
    }

    /**
     * A FileSource with fixed name, bytes and MIME type, shared by the two upload tests.
     */
    private val picked = object : FileSource {
        override val fileName = "a.jpg"
        override fun body() = "FAKEBYTES".toByteArray()
        override fun getMimeType() = "image/jpeg"
    }

    @Test
    fun writeArticleSendsTheFormWithAWriteTokenAndFiles() = runBlocking {
        // The form's inputs are collected by name. The last input has no name attribute and is
        // left out of the params.
        site.serve(
            "/bbs/write.php",
            """<html><body><form id="fwrite"><input name="bo_table" value="free"><input name="w" value=""><input name="uid" value="u-1"><input value="no name"></form></body></html>""",
        )
        site.serveJson("/bbs/write_token.php", """{"token":"wt1"}""")
        site.serve("/bbs/write_update.php", "", status = 302)
        val writeUrl = "https://damoang.net/bbs/write.php?bo_table=free"

        val form = loader.loadTitle(writeUrl)
        // The body's lines are joined with <br/> in the posted wr_subject and content.
        val result = loader.submitReport(writeUrl, "새 글", "첫 줄\n둘째 줄", form.params, listOf(picked))

        assertEquals(mapOf("bo_table" to "free", "w" to "", "uid" to "u-1"), form.params)
        assertEquals(ApiResult(true, "완료"), result)
        // The write token request posts only bo_table.
        assertEquals(mapOf("bo_table" to "free"), site.requests.single { it.path == "/bbs/write_token.php" }.form())
        val body = site.requests.single { it.path == "/bbs/write_update.php" }.body
        // The multipart body must hold the fetched token, the subject, the converted content, the
        // form's uid and a bf_file[] part with the file's name and bytes.
        for (part in listOf("name=token", "wt1", "name=wr_subject", "새 글", "첫 줄<br/>둘째 줄", "name=uid", "bf_file[]", "filename=\"a.jpg\"", "FAKEBYTES")) {
            assertTrue(part, body.contains(part))
        }
    }

    @Test
    fun imageUploadUsesTheBearerTokenAndReturnsTheImageText() = runBlocking {
        // The access token from /api/auth/me is sent as a Bearer header on the upload.
        site.serveJson("/api/auth/me", """{"accessToken":"acc1"}""")
        site.serveJson(
            "/api/media/images",
            """{"success":true,"data":{"key":"k1","url":"https://img.example/k1.jpg","cdn_url":"","origin_url":"","filename":"a.jpg","content_type":"image/jpeg","size":9}}""",
        )
        val content = Content("5001", "https://damoang.net/free/5001", author = User("user01"))

        val result = loader.loadContentPage(content, emptyMap(), picked) { _, _ -> }

        // With cdn_url and origin_url empty, the url field is wrapped in brackets as the text to
        // insert.
        assertEquals("[https://img.example/k1.jpg]", result.contentText)
        assertEquals("a.jpg", result.uploadedFile!!.fileName)
        val upload = site.requests.single { it.path == "/api/media/images" }
        assertEquals("Bearer acc1", upload.headers["authorization"])
        assertTrue(upload.body.contains("FAKEBYTES"))
    }

    @Test
    fun classifiesBoardArticleAndMemberHistoryPaths() {
        // A board path is a list, a board path with a number is content, and bbs/new.php with
        // mb_id is a list. The bare root is unknown.
        assertEquals(PageType.LIST, DamoangLoader.classifyUrl(Url("https://damoang.net/free")))
        assertEquals(PageType.CONTENT, DamoangLoader.classifyUrl(Url("https://damoang.net/free/5001")))
        assertEquals(PageType.LIST, DamoangLoader.classifyUrl(Url("https://damoang.net/bbs/new.php?mb_id=user01")))
        assertEquals(PageType.UNKNOWN, DamoangLoader.classifyUrl(Url("https://damoang.net/")))
    }
}
