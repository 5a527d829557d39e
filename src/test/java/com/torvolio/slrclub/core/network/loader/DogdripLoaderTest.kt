/*
 * Tests DogdripLoader on hand-written HTML served by a LocalSite, with the comment endpoint
 * answering a JSON wrapper around comment HTML. Each test builds a fresh loader over the same
 * site, and the comment test fetches the article first because fetchBatch takes that detail.
 * LocalSite records every request, so the tests also check the POSTed comment form and that a
 * search URL fetches the page keyed by its target and keyword.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DogdripLoaderTest {
    /**
     * Board fixture: a notice row, a normal row with a category link, an image icon and a [2]
     * comment badge, and a row with no article link, which the expected ids show is skipped. The
     * pagination link after the active item gives the next page.
     */
    private val list = """
        <html><body>
        <div class="ed board-header-info"><h3><a href="/dogdrip">Sample board</a></h3></div>
        <div class="board-list"><table><tbody>
        <tr class="notice"><td class="title"><a href="/dogdrip/500000"><span class="ed title-link">Read me first</span></a></td>
          <td class="author"><span>admin</span></td><td class="time">01.01</td><td class="readNum">1234</td><td class="ed voteNum">0</td></tr>
        <tr><td class="title"><a href="/dogdrip?category=7"><span class="ed margin-right-xxsmall"> Fun </span></a>
          <a href="/dogdrip/500001"><span class="ed print-icon"><i class="fa fa-image"></i></span><span class="ed title-link">A made-up post</span><span class="ed text-primary">[2]</span></a></td>
          <td class="author"><a href="#"><img src="/avatar/1.png">writer one</a></td><td class="time">12:30</td><td class="readNum">56</td><td class="ed voteNum">4</td></tr>
        <tr><td class="title">no link here</td></tr>
        </tbody></table></div>
        <ul class="pagination"><li class="active"><a href="/dogdrip?page=1">1</a></li><li><a href="/dogdrip?page=2">2</a></li></ul>
        </body></html>
    """.trimIndent()

    private val searchList = """
        <html><body><div class="board-list"><table><tbody>
        <tr><td class="title"><a href="/dogdrip/500009"><span class="ed title-link">Found post</span></a></td><td class="author"><span>seeker</span></td></tr>
        </tbody></table></div></body></html>
    """.trimIndent()

    /**
     * Article fixture: the image has only a relative data-src, and the wgtRv widget sits inside
     * the body so the test can check that it is stripped.
     */
    private val article = """
        <html><body>
        <div class="ed article-head margin-bottom-large">
          <h5>Fun</h5>
          <h4><a href="/dogdrip/500001">A made-up post</a></h4>
          <div class="ed flex flex-wrap flex-left flex-middle title-toolbar"><div class="ed flex flex-wrap">
            <span><a href="#"><img src="/avatar/1.png">writer one</a></span><span>2024.05.01 12:30</span>
          </div></div>
        </div>
        <span class="voted" id="document_voted_count">7</span><span class="blamed" id="document_blamed_count">-2</span>
        <div class="xe_content"><p>Body text.</p><img class="lazy" data-src="/files/a.jpg"><div><div class="wgtRv">widget</div></div></div>
        </body></html>
    """.trimIndent()

    /**
     * Comment fixture: the first item's comment-bar-author class marks the article author, and its
     * sticker is a background-image link. The second item's depth class makes it a reply, the ad
     * div has no comment id, and a second pagination item means another page exists.
     */
    private val commentHtml = """
        <div id="commentbox"><h4>Comments 2</h4><div class="ed comment-list">
        <div id="comment_9001" class="ed comment-item"><h6><a href="#">replier</a></h6>
          <div class="ed comment-content"><div><div class="comment-bar comment-bar-author"><div>x</div><div><span>1 hour ago</span></div></div></div>
          <div class="xe_content"><a style="background-image:url(/sticker/1.png);" href="#">s</a> First!</div></div>
          <div class="action ed flex flex-right flex-middle margin-remove"><span><span><span>3</span></span></span></div></div>
        <div id="comment_9002" class="ed comment-item depth"><h6><span>guest</span></h6>
          <div class="ed comment-content"><div><div class="comment-bar"><div>x</div><div><span>now</span></div></div></div>
          <div class="xe_content">Reply.</div></div></div>
        <div class="ad">not a comment</div>
        </div><div class="ed pagination-container"><ul><li class="active">1</li><li>2</li></ul></div></div>
    """.trimIndent()

    /**
     * The comment key lists act and document_srl; LocalSite matches these against the query or the
     * form body, so the loader's POST finds this page.
     */
    private val site = LocalSite(
        mapOf(
            "/dogdrip" to list,
            "/dogdrip?search_target=title&search_keyword=lens" to searchList,
            "/dogdrip/500001" to article,
            "/?act=getBoardCommentsData&document_srl=500001" to buildJsonObject {
                // The loader reads the comments from the html field; error 0 and message success
                // frame it as a successful reply.
                put("html", JsonPrimitive(commentHtml))
                put("error", JsonPrimitive(0))
                put("message", JsonPrimitive("success"))
            }.toString(),
        ),
    )

    private fun loader() = runBlocking { DogdripLoader(site.client, LocalSite.parserConfig(), LocalSite.json) }

    @After fun tearDown() = site.close()

    @Test
    fun boardListGivesRowsWithLinksAndNextPage() = runBlocking {
        val page = loader().fetchSummary("https://www.dogdrip.net/dogdrip")

        assertEquals("https://www.dogdrip.net/dogdrip?page=2", page.boardInfo.nextUrl)
        assertEquals("Sample board", page.boardInfo.title)
        assertTrue(page.boardInfo.canSearch)
        // The list gives two ids, not three, because the row with no link under its title is
        // dropped; each id is 11_ followed by the article number.
        assertEquals(listOf("11_500000", "11_500001"), page.articles.map { it.id })
        val row = page.articles[1]
        assertEquals("A made-up post", row.title)
        assertEquals("Fun", row.category)
        assertEquals(2, row.commentCount)
        assertEquals(4, row.likeCount)
        assertEquals("56", row.viewCount)
        assertTrue(row.hasImage)
        assertEquals("writer one", row.author.name)
        assertTrue(page.articles[0].isNotice)
        // The raw readNum 1234 comes back grouped as 1,234, while the other row's 56 is unchanged.
        assertEquals("1,234", page.articles[0].viewCount)
    }

    @Test
    fun articleGivesBodyWithLazyImagesAndCounts() = runBlocking {
        val detail = loader().fetchDetail("https://www.dogdrip.net/dogdrip/500001")

        assertEquals("11_500001", detail.id)
        assertEquals("A made-up post", detail.title)
        assertEquals(listOf("Fun"), detail.categories)
        assertEquals("2024.05.01 12:30", detail.time)
        assertEquals(7, detail.likeCount)
        assertEquals(-2, detail.dislikeCount)
        assertEquals("writer one", detail.author.name)
        // The lazy data-src /files/a.jpg becomes a real src, resolved against the article's host.
        assertTrue(detail.content.contains("src=\"https://www.dogdrip.net/files/a.jpg\""))
        assertFalse(detail.content.contains("widget"))
    }

    @Test
    fun commentPageIsPostedAndParsed() = runBlocking {
        val loader = loader()
        val detail = loader.fetchDetail("https://www.dogdrip.net/dogdrip/500001")
        val result = loader.fetchBatch(detail, 1)

        // single fails unless exactly one POST was sent for the comment page.
        val form = site.requests.single { it.method == "POST" }.body
        assertTrue(form.contains("act=getBoardCommentsData"))
        assertTrue(form.contains("cpage=1"))
        assertEquals(2, result.commentCount)
        assertEquals(listOf("9001", "9002"), result.comments.map { it.id })
        val first = result.comments[0]
        assertEquals("replier", first.author.name)
        assertEquals("1 hour ago", first.time)
        assertEquals(3, first.likeCount)
        // replier is not the article's writer, so this flag comes from the comment-bar-author
        // class and not from the name.
        assertTrue(first.isArticleAuthor)
        // The background-image URL becomes an img tag and stays relative.
        assertTrue(first.content.contains("<img src=\"/sticker/1.png\">"))
        assertEquals(1, result.comments[1].depth)
        assertEquals("guest", result.comments[1].author.name)
        assertTrue(result.nextPage)
    }

    @Test
    fun searchUrlDropsPageAndAddsTarget() = runBlocking {
        val loader = loader()
        // Index 1 with keyword lens: page=3 is dropped and index 1 maps to search_target=title.
        val url = loader.normalizeKey("https://www.dogdrip.net/dogdrip?page=3", 1, "lens")

        assertEquals("https://www.dogdrip.net/dogdrip?search_target=title&search_keyword=lens", url)
        assertEquals(listOf("11_500009"), loader.fetchSummary(url).articles.map { it.id })
        // At the same index 1, clearCache's result holds the label 제목.
        assertEquals("제목", loader.clearCache()[1])
    }
}
