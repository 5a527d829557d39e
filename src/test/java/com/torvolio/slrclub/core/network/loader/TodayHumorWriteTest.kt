/*
 * Runs TodayHumorLoader as a signed-in member, given by the member_no pair passed to signedIn,
 * against SampleSites. One test loads an article, its menu and its first comment page. It then
 * sends every menu action and a comment, reusing the detail's id, url, author and extras, and
 * finally opens the scrap list.
 */
package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.Content
import com.torvolio.slrclub.core.model.ListActionParam
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ActionResult
import unnamed.ApiResult
import unnamed.json

/** todayhumor's requests from a signed-in member (member_no cookie) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class TodayHumorWriteTest {
    private val sites = SampleSites()
    private val loader = TodayHumorLoader(sites.client, sites.config, sites.signedIn("member_no", "55501"), json)

    @After
    fun close() = sites.close()

    @Test
    fun signedInArticleTakesCommentsScrapAndVotesAndTheBoardMenuOpensTheScraps() = runBlocking {
        val detail = loader.fetchDetail("http://www.todayhumor.co.kr/board/view.php?table=humordata&no=1001")
        val menu = loader.fetchMore(detail)
        val comments = loader.fetchBatch(detail, 1)
        val content = Content(detail.id, detail.url, author = detail.author, extras = detail.extras)

        assertTrue(comments.canSubmitComment)
        assertEquals(listOf("scrap", "like", "dislike"), menu.map { it.action })
        // The menu items are sent in order, scrap, like and dislike, and the message of each
        // answer is compared.
        assertEquals(
            listOf(ApiResult(true, "오유스크랩에 담았습니다."), ApiResult(true, "추천하였습니다."), ApiResult(true, "비공감하였습니다.")),
            menu.map { loader.fetchFeed(it) },
        )
        assertEquals(ApiResult(true, "완료"), loader.reportContent(content, "새 댓글", emptyMap()))
        // The last post on the server is the comment just written, which carries the article's no
        // as parent_id.
        val sent = sites.form(sites.server.posts().last().body())
        assertEquals(listOf("1001", "새 댓글"), listOf(sent["parent_id"], sent["memo"]))

        val scraps = loader.runListAction(ListActionParam("오유스크랩", "list_scrap", detail.url)) as ActionResult.OpenList
        assertEquals(listOf("3_humordata_1001"), loader.fetchSummary(scraps.url).articles.map { it.id })
    }
}
