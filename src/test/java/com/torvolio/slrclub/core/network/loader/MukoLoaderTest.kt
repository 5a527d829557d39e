/*
 * Checks MukoLoader against JSON that LocalSite serves for the paths the loader is expected to
 * request. The tests cover a board list, an article with its first comment page, and URL
 * classification. Each test registers a response and calls the loader with a public muko.kr
 * address. It then compares the mapped models and, where it matters, where the request went.
 * fetchDetail runs before fetchBatch because the comment call takes the article it returned.
 */
package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.network.loader.MukoLoader.Companion.classifyUrl
import io.ktor.http.Url
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.PageType

@RunWith(RobolectricTestRunner::class)
class MukoLoaderTest {
    private val site = LocalSite()
    private val loader = MukoLoader(site.client, LocalSite.parserConfig(), LocalSite.json)

    @After
    fun close() = site.close()

    @Test
    fun listPageMapsDocumentsAndPointsToTheNextPage() = runBlocking {
        // The board slug free is expected to become module_srl=52. The page number of the public
        // URL carries over to the API query, with a fixed perPage of 35.
        site.serveJson(
            "/document?module_srl=52&page=2&perPage=35",
            """{"documents":[
              {"_id":"a1","comment_count":4,"document_srl":1001,"is_notice":"Y","member_srl":77,"module_srl":52,"nick_name":"글쓴이","title":"Tom &amp; Jerry 이야기","category_srl":0,"voted_count":3,"blamed_count":0,"readed_count":1234,"regdate":"2024-05-01T03:04:05Z"},
              {"_id":"a2","comment_count":0,"document_srl":1002,"is_notice":"N","member_srl":78,"module_srl":52,"nick_name":"둘째","title":"plain","category_srl":0,"voted_count":0,"blamed_count":0,"readed_count":5,"regdate":"2024-05-01T04:00:00Z"}
            ]}""",
        )

        val page = loader.fetchSummary("https://muko.kr/free?page=2")

        // Only one request is expected, and it goes to the API host rather than to the muko.kr
        // address passed in.
        assertEquals("server.muko.kr", site.requests.single().host)
        assertEquals(2, page.articles.size)
        val first = page.articles[0]
        // The id joins module_srl and document_srl with an underscore: 52 and 1001 give 52_1001.
        assertEquals("52_1001", first.id)
        // The title arrives HTML-escaped and is expected decoded, so &amp; becomes &.
        assertEquals("Tom & Jerry 이야기", first.title)
        assertEquals("https://muko.kr/free/1001", first.url)
        assertTrue(first.isNotice)
        assertFalse(page.articles[1].isNotice)
        assertEquals("1,234", first.viewCount)
        assertEquals(4, first.commentCount)
        // Dates are shown in Seoul time: 03:04 UTC is 12:04 there.
        assertEquals("2024-05-01 12:04", first.time)
        assertEquals("77", first.author.id)
        // The next page URL is the public board URL with page raised by one, from 2 to 3.
        assertEquals("https://muko.kr/free?page=3", page.boardInfo.nextUrl)
    }

    @Test
    fun emptyListPageEndsPaging() = runBlocking {
        // With no page parameter the request asks for page 1, and movietalk is expected to map to
        // module_srl 117.
        site.serveJson("/document?module_srl=117&page=1&perPage=35", """{"documents":[]}""")

        val page = loader.fetchSummary("https://muko.kr/movietalk")

        assertTrue(page.articles.isEmpty())
        // An empty documents array gives an empty nextUrl, which marks the end of paging.
        assertEquals("", page.boardInfo.nextUrl)
    }

    @Test
    fun articleAndItsCommentPage() = runBlocking {
        site.serveJson(
            "/document/1001",
            """{"blamed_count":0,"category_srl":0,"comment_count":2,"content":"<p>지어낸 본문</p>","document_srl":1001,"module_srl":52,"nick_name":"글쓴이","readed_count":1234,"regdate":"2024-05-01T03:04:05Z","title":"제목 &lt;1&gt;","voted_count":3,"_id":"a1","member_srl":77}""",
        )
        site.serveJson(
            "/comment/document/1001?page=1&limit=50",
            """{"comments":[
              {"blamed_count":0,"comment_srl":"9001","content":"첫 댓글","depth":0,"document_module_srl":"52","document_srl":1001,"member_srl":77,"nick_name":"글쓴이","parent_srl":null,"regdate":"2024-05-01T05:00:00Z","user_id":"u77","voted_count":2},
              {"blamed_count":0,"comment_srl":"9002","content":"답글","depth":1,"document_module_srl":"52","document_srl":1001,"member_srl":80,"nick_name":"손님","parent_srl":"9001","regdate":"2024-05-01T05:10:00Z","user_id":"u80","voted_count":0}
            ],"total":3,"currentPage":1,"totalPages":2}""",
        )

        val article = loader.fetchDetail("https://muko.kr/free/1001")

        assertEquals("52_1001", article.id)
        // Entities in the title are decoded, while content keeps its HTML tags as served.
        assertEquals("제목 <1>", article.title)
        assertEquals("<p>지어낸 본문</p>", article.content)
        assertEquals("77", article.author.id)
        assertEquals("1,234", article.viewCount)
        assertEquals(3, article.likeCount)

        val result = loader.fetchBatch(article, 1)

        // Comment ids join document_srl and comment_srl, so 1001 and 9001 give 1001_9001.
        assertEquals(listOf("1001_9001", "1001_9002"), result.comments.map { it.id })
        // The article author's own comment is the one marked deletable.
        assertEquals(listOf(true, false), result.comments.map { it.canDelete })
        assertEquals(1, result.comments[1].depth)
        // commentCount follows total (3), not the two comments on this page.
        assertEquals(3, result.commentCount)
        // The page reports currentPage 1 of totalPages 2, and more comments are expected.
        assertTrue(result.nextPage)
    }

    @Test
    fun classifiesBoardAndArticlePaths() {
        // A bare board path, or one with /page/N, is a list. A number after the board is an
        // article, and the host alone is unknown.
        assertEquals(PageType.LIST, Url("https://muko.kr/free").classifyUrl())
        assertEquals(PageType.LIST, Url("https://muko.kr/free/page/2").classifyUrl())
        assertEquals(PageType.CONTENT, Url("https://muko.kr/free/1001").classifyUrl())
        assertEquals(PageType.UNKNOWN, Url("https://muko.kr").classifyUrl())
    }
}
