/*
 * Drives SlrclubLoader through a signed-in session built from the specialkey pair and checks the
 * exact form bodies its write requests leave on SampleSites. Each test chains loader calls so that
 * what one answer returns (params, uploaded files, comment lists, menus) becomes the input of the
 * next call. The recorded posts are then read back through posted and sites.form and compared
 * field by field. close runs after every test to shut the sample sites down.
 */
package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.Content
import com.torvolio.slrclub.core.model.ListActionParam
import com.torvolio.slrclub.core.model.User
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
import unnamed.ArticleDetail
import unnamed.BooleanResult
import unnamed.MenuItem2
import unnamed.SearchResults
import unnamed.json

/** slrclub's write requests against the stand-in server, signed in (specialkey cookie). */
@RunWith(RobolectricTestRunner::class)
class SlrclubWriteTest {
    private val sites = SampleSites()
    private val loader = SlrclubLoader(sites.client, sites.config, sites.signedIn("specialkey", "key"), json)
    /**
     * Article no 1001 on board free; those id and no values reappear in the expected posting.php
     * and remove_confirm.php forms below.
     */
    private val article = "https://www.slrclub.com/bbs/vx2.php?id=free&no=1001"

    @After
    fun close() = sites.close()

    /**
     * Returns the bodies of the requests the server recorded for path; callers use single() where
     * exactly one post is expected, so an extra or missing post fails there.
     */
    private fun posted(path: String) = sites.postedTo(path).map { it.body() }

    /**
     * Walks the whole modify flow: board write URL, the article's modify link, loading the edit
     * page, adding and removing a photo, then submitting.
     */
    @Test
    fun writeUrlAndTheArticleEditFromItsModifyLinkWithFiles() = runBlocking {
        val board = loader.fetchSummary("https://m.slrclub.com/l/free")
        val detail = loader.fetchDetail(article)

        assertEquals("https://www.slrclub.com/bbs/write.php?id=free&mode=write", board.boardInfo.writeUrl)
        assertTrue(detail.canModify)
        assertEquals("https://www.slrclub.com/bbs/write.php?id=free&no=1001&mode=modify", detail.link)

        val page = loader.loadTitle(detail.link)
        assertEquals("샘플 첫 글입니다", page.params["title"])
        assertEquals("0/10개 업로드 가능. 개당 5MB", page.message)
        // The two-argument callback is left empty here; the upload is expected to carry the page's
        // code with upmode=add and the photo as Filedata.
        val uploaded = loader.searchItems(detail.link, page.params, sites.photo, { _, _ -> }, emptyList())
        // Removes the one uploaded file; the form check further down expects upmode=remove with
        // the same code and seq s1.
        val removed = loader.fetchPage(detail.link, uploaded.files.single(), uploaded.params, emptyList())
        // the screen keeps every answer's values for the next request
        val params = page.params + uploaded.params + removed.params + ("category" to "1")
        val result = loader.submitReport(detail.link, "고친 제목", "첫 줄\n둘째 줄", params, emptyList())

        assertTrue(result.success)
        assertEquals("https://media.slrclub.com/free/2024/photo.png", uploaded.uploadedFile!!.url)
        assertEquals(emptyList<Any>(), page.files + removed.files)
        // Both the upload and the removal post to /file/art, so the upload is picked out by the
        // photo bytes in its body.
        val upload = posted("/file/art").single { it.contains("PNGBYTES") }
        for (part in listOf("name=code", page.params["code"]!!, "name=upmode", "add", "name=Filedata", "filename=\"photo.png\"")) {
            assertTrue(part, upload.contains(part))
        }
        assertTrue(posted("/file/art").map { sites.form(it) }.contains(mapOf("upmode" to "remove", "code" to page.params["code"], "seq" to "s1")))
        // The newline in the body is expected as <br/> with use_html=1, and id, no and mode match
        // the modify link.
        assertEquals(
            mapOf(
                "id" to "free", "no" to "1001", "category" to "1", "mode" to "modify", "use_html" to "1",
                "subject" to "고친 제목", "memo" to "첫 줄<br/>둘째 줄", "tracknum" to "track-sample",
            ),
            sites.form(posted("/bbs/posting.php").single()),
        )
    }

    @Test
    fun deleteCommentFilesAndCommentMenuReachTheSite() = runBlocking {
        val detail = loader.fetchDetail(article)
        // Builds the Content for the comment-file calls from the detail's id, url, author and
        // extras.
        val content = Content(detail.id, detail.url, author = detail.author, extras = detail.extras)

        // The call must post exactly one remove_confirm form carrying the article's id and no, its
        // tos value and fixed x and y values.
        assertEquals(ApiResult(true, "완료"), loader.fetchList(detail))
        assertEquals(mapOf("id" to "free", "no" to "1001", "tos" to "t1001", "x" to "19", "y" to "9"), sites.form(posted("/bbs/remove_confirm.php").single()))

        val prepared = loader.saveContent(content)
        val attached = loader.loadContentPage(content, prepared.params, sites.photo) { _, _ -> }
        val removed = loader.uploadContent(content, attached.uploadedFile!!, prepared.params)
        assertEquals(BooleanResult(true, mapOf("sid" to "cmt-sid-1001")), prepared)
        assertEquals(listOf("sq" to "q1"), attached.uploadedFile!!.extras.filterKeys { it == "sq" }.toList())
        assertTrue(removed.files.isEmpty())
        // The first post is not inspected; cmt[1] must be the upload carrying the sid and cmt[2]
        // the removal of seq q1.
        val cmt = posted("/file/cmt")
        assertTrue(cmt[1].contains("cmt-sid-1001") && cmt[1].contains("PNGBYTES"))
        assertEquals(mapOf("upmode" to "remove", "seq" to "q1", "tos" to "t1001", "sid" to "cmt-sid-1001", "bbsid" to "free"), sites.form(cmt[2]))

        // the member's own comments (the load answer's uid) can be deleted, others' not
        val other = ArticleDetail("1_free_1002", "https://www.slrclub.com/bbs/vx2.php?id=free&no=1002", author = User("user02"),
            extras = mapOf("bbsid" to "free", "tos" to "t1002", "cmrno" to "1002"), canReport = true)
        // The first two comments of page 1: the first is another member's, the second the
        // signed-in member's.
        val (theirs, mine) = loader.fetchBatch(other, 1).comments
        assertFalse(theirs.canDelete)
        assertTrue(mine.canDelete)
        val menu = loader.fetchComments(other, mine)
        assertEquals(listOf("reply", "like", "delete"), menu.map { it.action })
        // The like call's own result is not checked; only the vote post it leaves is compared
        // below.
        loader.deleteItem(menu[1])
        assertEquals(ApiResult(true, "삭제되었습니다."), loader.deleteItem(menu[2]))
        assertEquals(mapOf("id" to "free", "no" to "1002", "cpk" to "354", "mode" to "vote"), sites.form(posted("/service/vote/comment_vote.slr").single()))
    }

    @Test
    fun boardAndAuthorMenusOpenTheirLists() = runBlocking {
        val board = "https://m.slrclub.com/l/free"
        // Each result is cast to ActionResult.OpenList, so any other result type throws and fails
        // the test.
        val lists = listOf("list_my_articles", "list_my_comments", "list_scrap").map {
            loader.runListAction(ListActionParam("", it, board)) as ActionResult.OpenList
        }
        val search = loader.updateMemo(board, User("user01", "글쓴이하나"), MenuItem2("아이디로 검색", "search_article", "result_type_string"))

        for (list in lists) {
            // The list URL is the assertion message, so a failure names which list broke.
            assertEquals(list.url, listOf("1_free_1001"), loader.fetchSummary(list.url).articles.map { it.id })
        }
        assertEquals(listOf("1_free_1001"), loader.fetchSummary((search as SearchResults.OpenUrl).url).articles.map { it.id })
        // The lookup is expected as label and value pairs, after a single post to lookup.php
        // carrying only the uid.
        assertEquals(listOf("닉네임" to "글쓴이하나", "레벨" to "7", "가입일자" to "2020/01/02"), loader.requestLogin("user01", article))
        assertEquals(mapOf("uid" to "user01"), sites.form(posted("/service/mlook/lookup.php").single()))
    }
}
