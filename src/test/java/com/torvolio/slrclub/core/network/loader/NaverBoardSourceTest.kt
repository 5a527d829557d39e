/*
 * Checks NaverBoardSource, which reads stock discussion boards from JSON endpoints and comments
 * from a JSONP endpoint on another host. The list test shows the cursor: the next page URL carries
 * the rsno of the last discussion shown. The article test passes the detail result straight into
 * fetchBatch. That call needs the discussion id kept in the article's extras. The last test shows
 * that without this id no request is made at all.
 */
package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.User
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ArticleDetail

@RunWith(RobolectricTestRunner::class)
class NaverBoardSourceTest {
    private val site = LocalSite()
    private val source = NaverBoardSource(site.client, LocalSite.parserConfig(), LocalSite.json)

    @After
    fun close() = site.close()

    @Test
    fun listPageMapsDiscussionsAndCarriesTheCursor() = runBlocking {
        // The item code 005930 is taken from the discuss page path and sent as itemCode, with a
        // page size of 20.
        site.serveJson(
            "/front-api/discuss?discussionType=localStock&itemCode=005930&size=20",
            """{"detailCode":"OK","result":[
              {"rsno":880,"discussionId":300001,"type":"A","itemCode":"005930","replyDepth":0,"title":"샘플 토론 글","contents":"본문","writerId":"abcd****","date":"2024-05-01 10:00","readCount":2345,"goodCount":4,"badCount":1,"commentCount":2,"itemName":"샘플전자","endPath":"https://m.stock.naver.com/front-api/discuss/detail?itemCode=005930&discussionId=300001","isHolding":false,"isHideCleanbot":false},
              {"rsno":870,"discussionId":300000,"type":"A","itemCode":"005930","replyDepth":0,"title":"둘째 글","contents":"","writerId":"efgh****","date":"2024-05-01 09:00","readCount":3,"goodCount":0,"badCount":0,"commentCount":0,"itemName":"샘플전자","endPath":"https://m.stock.naver.com/front-api/discuss/detail?itemCode=005930&discussionId=300000","isHolding":true,"isHideCleanbot":false}
            ]}""",
        )

        val page = source.fetchSummary("https://m.stock.naver.com/domestic/stock/005930/discuss")

        assertEquals("m.stock.naver.com", site.requests.single().host)
        // List ids are the bare discussionId values, in the order served.
        assertEquals(listOf("300001", "300000"), page.articles.map { it.id })
        val first = page.articles[0]
        assertEquals("샘플 토론 글", first.title)
        assertEquals("2,345", first.viewCount)
        assertEquals(4, first.likeCount)
        assertEquals(1, first.dislikeCount)
        assertEquals("abcd****", first.author.name)
        // The board title is expected to be the itemName carried by the discussions.
        assertEquals("샘플전자", page.boardInfo.title)
        // nextUrl is the board URL plus the rsno of the last row, 870 here, so the next request
        // continues after that row.
        assertEquals("https://m.stock.naver.com/domestic/stock/005930/discuss?rsno=870", page.boardInfo.nextUrl)
    }

    @Test
    fun articleThenItsJsonpComments() = runBlocking {
        val articleUrl = "https://m.stock.naver.com/front-api/discuss/detail?itemCode=005930&discussionId=300001"
        site.serveJson(
            "/front-api/discuss/detail?itemCode=005930&discussionId=300001",
            """{"discussionId":"300001","itemCode":"005930","nowDiscussion":{"discussionId":300001,"rsno":880,"title":"샘플 토론 글","writerId":"abcd****","itemCode":"005930","itemName":"샘플전자","date":"2024-05-01 10:00","readCount":2345,"goodCount":4,"badCount":1,"replyDepth":0,"commentCount":2,"contents":"<p>지어낸 토론 본문</p>","writerIp":"1.2.*.*"}}""",
        )
        site.serve(
            "/commentBox/cbox/web_naver_list_jsonp.json",
            """_callback({"result":{"commentList":[
              {"commentNo":"c1","contents":"괄호(안) 댓글","regTime":"2024-05-01T10:05:00+0900","userIdNo":"u1","userName":"댓글러","sympathyCount":3,"antipathyCount":0},
              {"commentNo":"c2","contents":"두번째","regTime":"2024-05-01T10:06:00+0900","userIdNo":"u2","userName":"손님","sympathyCount":0,"antipathyCount":2}
            ]}});""",
            contentType = "text/javascript; charset=utf-8",
        )

        val article = source.fetchDetail(articleUrl)

        // The article id joins itemCode and discussionId: 005930_300001.
        assertEquals("005930_300001", article.id)
        // The single category joins item code and item name with a space.
        assertEquals(listOf("005930 샘플전자"), article.categories)
        assertEquals("<p>지어낸 토론 본문</p>", article.content)
        assertEquals("1.2.*.*", article.author.ip)
        assertEquals("300001", article.extras["discussion_id"])

        val result = source.fetchBatch(article, 1)

        val commentRequest = site.requests.last()
        assertEquals("apis.naver.com", commentRequest.host)
        // objectId is expected to be the discussion_id extra, 300001.
        assertTrue(commentRequest.query!!.contains("objectId=300001"))
        // The article page is the referer, sent without its query.
        assertEquals(articleUrl.substringBefore("?"), commentRequest.headers["referer"])
        assertEquals(listOf("c1", "c2"), result.comments.map { it.id })
        // This content has parentheses of its own, so the check confirms they survive removal of
        // the wrapper.
        assertEquals("괄호(안) 댓글", result.comments[0].content)
        // dislikeCount comes from antipathyCount.
        assertEquals(2, result.comments[1].dislikeCount)
        // The response has no total field, and the expected count of 2 matches the comments
        // listed.
        assertEquals(2, result.commentCount)
    }

    @Test
    fun commentsWithoutADiscussionIdAreEmptyAndNotRequested() = runBlocking {
        // A bare ArticleDetail like this has no discussion_id in extras.
        val article = ArticleDetail(id = "x", url = "https://m.stock.naver.com/x", author = User(""))

        val result = source.fetchBatch(article, 1)

        assertTrue(result.comments.isEmpty())
        assertTrue(site.requests.isEmpty())
    }
}
