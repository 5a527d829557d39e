/*
 * Drives ClienLoader through signed-in write flows against SampleSites, then checks both the
 * loader's return values and the requests it sent. Each test first reads pages (board summary,
 * article detail, menus) and feeds the links, params and menu items it gets into the write calls.
 * The order of calls inside a test therefore matters. Afterwards the tests look up what reached
 * each path through the posted helper. Form bodies are decoded with sites.form, and the nested
 * param field is parsed again as JSON.
 */
package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.Content
import com.torvolio.slrclub.core.model.ListActionParam
import com.torvolio.slrclub.core.model.User
import com.torvolio.slrclub.core.model.UserMemo
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ActionResult
import unnamed.ApiResult
import unnamed.ArticleActionParam
import unnamed.CommentAction
import unnamed.MenuItem2
import unnamed.SearchResults
import unnamed.UserMemoStore
import unnamed.json

/** clien's write requests against the stand-in server, signed in (crmc cookie). */
@RunWith(RobolectricTestRunner::class)
class ClienWriteTest {
    private val sites = SampleSites()
    /**
     * The loader gets a signed-in session cookie. The UserMemoStore object discards whatever
     * replaceMemos receives, so memo syncing has no effect in these tests.
     */
    private val loader = ClienLoader(sites.client, sites.config, sites.signedIn("crmc", "session"), json, object : UserMemoStore {
        override fun replaceMemos(memos: List<UserMemo.Remote>) = Unit
    })
    /**
     * The board code park and serial 18000001 in this URL reappear in the expected API paths and
     * form values below.
     */
    private val article = "https://m.clien.net/service/board/park/18000001"

    @After
    fun close() = sites.close()

    /**
     * single() fails the test unless the path received exactly one request, so each use also
     * checks the request count.
     */
    private fun posted(path: String) = sites.postedTo(path).single()

    @Test
    fun boardWriteUrlAndTheArticleEditFromItsModifyLink() = runBlocking {
        val board = loader.fetchSummary("https://m.clien.net/service/board/park")
        val detail = loader.fetchDetail(article)

        // the m.clien.net board (the app's form of a www board) offers writing to a signed-in user
        assertTrue(board.boardInfo.canWrite)
        assertEquals("https://m.clien.net/service/board/regist?boardCd=park", board.boardInfo.writeUrl)
        assertTrue(detail.canModify)
        // The detail's link is the modify form, the regist URL plus boardSn, and the rest of the
        // test uses it as the edit target.
        assertEquals("https://m.clien.net/service/board/regist?boardCd=park&boardSn=18000001", detail.link)

        // loadTitle on the modify link returns the existing form with the title filled in, plus
        // the category options.
        val page = loader.loadTitle(detail.link)
        assertEquals("샘플 첫 글입니다", page.params["title"])
        assertEquals(mapOf("잡담" to "잡담", "질문" to "질문"), page.categories!!.options)
        // searchItems gets the edit link, the form params with a category chosen, the photo, a
        // progress callback that is ignored here, and an empty list. Its returned params go on to
        // submitReport, so the upload's file data reaches the edit form.
        val uploaded = loader.searchItems(detail.link, page.params + ("category" to "잡담"), sites.photo, { _, _ -> }, emptyList())
        // The body's blank middle line shows the conversion checked below: each line becomes a
        // <p>, and the empty line becomes <p><br></p>.
        val result = loader.submitReport(detail.link, "고친 제목", "첫 줄\n\n둘째 줄", uploaded.params, listOf(sites.photo))

        assertEquals(ApiResult(true, "완료"), result)
        assertEquals("https://edgio.clien.net/sample/photo.png", uploaded.uploadedFile!!.url)
        val upload = posted("/service/api/file/uploads")
        // The upload is multipart, with fileType F01 and the photo's bytes.
        assertTrue(upload.body().contains("name=fileType") && upload.body().contains("F01") && upload.body().contains("PNGBYTES"))
        val sent = sites.form(posted("/service/api/board/park").body())
        assertEquals("modify" to "18000001", sent["mode"] to sent["boardSn"])
        // The param form field holds JSON text, so it is parsed a second time.
        val param = json.parseToJsonElement(sent["param"]!!).jsonObject
        assertEquals("고친 제목", param["subject"]!!.jsonPrimitive.content)
        assertEquals("<p>첫 줄</p><p><br></p><p>둘째 줄</p>", param["content"]!!.jsonPrimitive.content)
        assertEquals("잡담", param["category"]!!.jsonPrimitive.content)
        // fileSn 7001 is the uploaded file's serial, which shows the upload is carried into
        // images.
        assertTrue(param["images"].toString().contains("\"fileSn\":7001"))
    }

    @Test
    fun articleAndCommentMenusPostToTheSiteApi() = runBlocking {
        val detail = loader.fetchDetail(article)
        val content = Content(detail.id, detail.url, author = detail.author, extras = detail.extras)
        val menu = loader.fetchMore(detail)
        // Index 1 is the second comment on page 1, whose id 900002 appears in the expected comment
        // paths.
        val comment = loader.fetchBatch(detail, 1).comments[1]
        val commentMenu = loader.fetchComments(detail, comment)

        assertEquals(listOf("scrap", "like"), menu.map { it.action })
        assertEquals(listOf("reply", "like", "delete", "modify"), commentMenu.map { it.action })
        val done = ApiResult(true, "완료")
        // A copy of the scrap item with input_result set; that value becomes the memo in the
        // posted param.
        val scrap = menu[0].let { ArticleActionParam(it.title, it.action, it.articleContent, mapOf("input_result" to "나중에 읽기"), it.input) }
        assertEquals(done, loader.fetchFeed(scrap))
        assertEquals(done, loader.fetchFeed(menu[1]))
        // commentMenu[1] is like and commentMenu[2] is delete; the reply item at index 0 is not
        // run.
        assertEquals(done, loader.deleteItem(commentMenu[1]))
        assertEquals(done, loader.editComment(content, comment, "고친 댓글", emptyMap()))
        assertEquals(done, loader.deleteItem(commentMenu[2]))
        // The upload's file is passed on to uploadContent, which is followed by a post to
        // file/delete carrying serial 7001.
        val file = loader.loadContentPage(content, emptyMap(), sites.photo) { _, _ -> }
        loader.uploadContent(content, file.uploadedFile!!, file.params)
        // fetchList with the detail ends in a post of boardSn to the board's delete path.
        assertEquals(done, loader.fetchList(detail))

        assertEquals("""{"memo":"나중에 읽기"}""", sites.form(posted("/service/api/board/park/18000001/scrap/regist").body())["param"])
        posted("/service/api/board/like/park/18000001/add")
        posted("/service/api/comment/like/park/18000001/900002")
        val edit = sites.form(posted("/service/api/board/park/18000001/comment/update/900002").body())
        assertEquals("""{"comment":"고친 댓글","articleRegister":"user01","images":[]}""", edit["param"])
        posted("/service/api/board/park/18000001/comment/delete/900002")
        assertTrue(posted("/service/api/file/uploads").body().contains("F03"))
        // The map must match exactly, so thumbSn and k are sent as empty fields.
        assertEquals(mapOf("fileType" to "F03", "fileSn" to "7001", "thumbSn" to "", "k" to ""), sites.form(posted("/service/api/file/delete").body()))
        assertEquals(mapOf("boardSn" to "18000001"), sites.form(posted("/service/api/board/park/delete").body()))
    }

    @Test
    fun boardAndAuthorMenusOpenTheirLists() = runBlocking {
        val board = "https://m.clien.net/service/board/park"
        // Each cast fails the test unless runListAction answers with OpenList.
        val mine = loader.runListAction(ListActionParam("나의 글", "list_my_articles", board)) as ActionResult.OpenList
        val scraps = loader.runListAction(ListActionParam("스크랩", "list_scrap", board)) as ActionResult.OpenList
        // The search_article action on the author returns a search URL instead of running an
        // action.
        val search = loader.updateMemo(article, User("user01", "글쓴이하나"), MenuItem2("작성글 검색", "search_article", "result_type_string"))

        // containsAll allows the board to offer further actions beside these two.
        assertTrue(loader.fetchSuggestions(board).map { it.action }.containsAll(listOf("list_my_articles", "list_scrap")))
        // Ids join a prefix, the board code and the article serial.
        assertEquals(listOf("5_park_18000001"), loader.fetchSummary(mine.url).articles.map { it.id })
        assertEquals(listOf("Second sample post"), loader.fetchSummary(scraps.url).articles.map { it.title })
        // the author's articles are searched on the article's board
        assertEquals(
            SearchResults.OpenUrl(User("user01", "글쓴이하나"), "https://m.clien.net/service/search/board/park?sk=id&sv=user01"),
            search,
        )
        // The search URL loads as a list holding just the author's one article.
        assertEquals("샘플 첫 글입니다", loader.fetchSummary((search as SearchResults.OpenUrl).url).articles.single().title)
    }
}
