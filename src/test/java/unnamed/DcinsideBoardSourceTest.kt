/*
 * Drives DcinsideBoardSource against sample pages served by SampleSites. A board list is parsed
 * into a page, one row's URL into an article detail, and that detail into a comment batch, whose
 * request must carry a token taken from the detail. The search test checks the URL normalizeKey
 * builds and that fetchSummary reads it.
 */
package unnamed

import com.torvolio.slrclub.core.network.loader.SampleSites
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DcinsideBoardSourceTest {
    private val sites = SampleSites()
    private val loader = DcinsideBoardSource(sites.client, json)

    @After
    fun close() = sites.close()

    @Test
    fun boardThenArticleThenComments() = runBlocking {
        val page = loader.fetchSummary("https://gall.dcinside.com/board/lists/?id=sample")

        assertEquals("샘플 갤러리", page.boardInfo.title)
        // Expects the next page to be the same list URL with page=2 appended.
        assertEquals("https://gall.dcinside.com/board/lists/?id=sample&page=2", page.boardInfo.nextUrl)
        // Two categories, with only the first selected.
        assertEquals(listOf(true, false), page.boardInfo.categories!!.map { it.selected })
        assertEquals(listOf("20_sample_1000", "20_sample_1001", "20_sample_1002"), page.articles.map { it.id })
        assertTrue(page.articles[0].isNotice)
        val row = page.articles[1]
        assertEquals("https://gall.dcinside.com/board/view/?id=sample&no=1001", row.url)
        assertEquals("샘플 첫 글입니다", row.title)
        assertEquals(2, row.commentCount)
        assertEquals(3, row.likeCount)
        assertTrue(row.hasImage)
        // A writer without a member id is known by nickname and ip.
        assertEquals("ㅇㅇ_123.45", row.author.id)

        val detail = loader.fetchDetail(row.url)
        assertEquals("20_sample_1001", detail.id)
        assertEquals("샘플 첫 글입니다", detail.title)
        assertEquals(listOf("샘플 갤러리"), detail.categories)
        assertEquals("15", detail.viewCount)
        assertEquals(3, detail.likeCount)
        assertTrue(detail.content.contains("샘플 본문입니다."))
        assertEquals("G", detail.extras["_GALLTYPE_"])
        assertEquals("sampletoken", detail.extras["e_s_n_o"])

        // Must follow fetchDetail, because the comment request is a POST whose body carries the
        // e_s_n_o value read into detail.extras.
        val comments = loader.fetchBatch(detail, 1)
        assertEquals(2, comments.commentCount)
        assertEquals(listOf("9001", "9002"), comments.comments.map { it.id })
        assertEquals("ㅇㅇ_98.76", comments.comments[0].author.id)
        assertEquals("user02", comments.comments[1].author.id)
        assertEquals("https://gall.dcinside.com/img/icon.png", comments.comments[1].author.image)
        // The second comment sits one level deep.
        assertEquals(1, comments.comments[1].depth)
        // The pagination holds no link, so there is no next page.
        assertFalse(comments.nextPage)
        // single() also asserts that the whole flow sent exactly one POST.
        val posted = sites.server.posts().single()
        assertEquals("/board/comment/", posted.path())
        assertTrue(posted.body(), posted.body().contains("e_s_n_o=sampletoken"))
    }

    @Test
    fun searchUrlStartsOnTheFirstPageWithTheChosenField() = runBlocking {
        val url = loader.normalizeKey("https://gall.dcinside.com/board/lists/?id=sample&page=3", 0, "샘플")
        // page=3 is dropped so a search starts on page one, field 0 becomes
        // s_type=search_subject_memo, and the keyword is percent-encoded as UTF-8.
        assertEquals("https://gall.dcinside.com/board/lists/?id=sample&s_type=search_subject_memo&s_keyword=%EC%83%98%ED%94%8C", url)

        val page = loader.fetchSummary(url)
        assertEquals("샘플 검색 결과", page.articles[0].title)
    }
}
