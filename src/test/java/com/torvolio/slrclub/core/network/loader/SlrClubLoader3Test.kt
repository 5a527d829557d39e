/*
 * Robolectric tests of SlrClubLoader3 on a list, an article and an inline article page, all served
 * by LocalSite under short paths built from site.base. List rows are expected as thumbnail
 * entries, with a thumbnail URL made absolute. Ids take the form 22_board_number. The article test
 * checks a comment at depth 2. The last test checks that an extra-fields table is turned into a
 * my-table element and placed ahead of the body.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A plain Application: the loaders need no app graph.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SlrClubLoader3Test {
    /**
     * One LocalSite per test instance, closed by tearDown.
     */
    private val site = LocalSite()
    private val loader = SlrClubLoader3(site.client, LocalSite.parserConfig())

    @After
    fun tearDown() = site.close()

    @Test
    fun listPageGivesRowsWithLinksAndNextPage() = runBlocking {
        site.html("/fs", "/loaders/eomisae/list.html")

        val page = loader.fetchSummary("${site.base}/fs")

        assertEquals(listOf("22_fs_100", "22_fs_123"), page.articles.map { it.id })
        assertTrue(page.articles[0].isNotice)
        val row = page.articles[1]
        // The row type is THUMBNAIL, with the thumbnail src resolved against the site base.
        assertEquals(unnamed.ArticleType.THUMBNAIL, row.type)
        assertEquals("${site.base}/thumb/1.jpg", row.thumbnailUrl)
        assertEquals("운동화 세일", row.title)
        assertEquals("신발", row.category)
        assertEquals(5, row.commentCount)
        assertEquals("1,234", row.viewCount)
        assertEquals(9, row.likeCount)
        assertEquals("77", row.author.id)
        assertEquals("패션 정보", page.boardInfo.title)
        // The list is fetched as /fs, but the next page is expected on the index.php form with mid
        // and page.
        assertEquals("${site.base}/index.php?mid=fs&page=2", page.boardInfo.nextUrl)
    }

    @Test
    fun articleCarriesBodyAndComments() = runBlocking {
        site.html("/fs/123", "/loaders/eomisae/article.html")

        val detail = loader.fetchDetail("${site.base}/fs/123")

        assertEquals("22_fs_123", detail.id)
        assertEquals("운동화 세일", detail.title)
        // The article carries two categories, in page order.
        assertEquals(listOf("신발", "할인"), detail.categories)
        assertEquals("2024-05-01 12:00", detail.time)
        assertEquals("1,234", detail.viewCount)
        assertEquals(9, detail.likeCount)
        // The body is the inner HTML of the content block, without its wrapper.
        assertEquals("<p>세일 정보</p>", detail.content)
        assertEquals("77", detail.author.id)
        val comments = detail.commentResult!!
        assertEquals(2, comments.commentCount)
        assertEquals(listOf("501", "502"), comments.comments.map { it.id })
        // The first comment is flagged as written by the article's author.
        assertTrue(comments.comments[0].isArticleAuthor)
        assertEquals(2, comments.comments[0].likeCount)
        assertEquals(0, comments.comments[0].depth)
        // The second comment sits two levels deep and has its own author id.
        assertEquals(2, comments.comments[1].depth)
        assertEquals("8", comments.comments[1].author.id)
    }

    @Test
    fun extraFieldsTableGoesAheadOfTheBody() = runBlocking {
        // Serves minimal markup inline: a title, an et_vars table and the content block.
        site.serve("/fs/7", """<div class="_hd"><h2><a>t</a></h2></div><div class="_bd"><table class="et_vars"><tbody><tr><th>가격</th><td>9,000</td></tr></tbody></table><div class="xe_content"><p>세일 정보</p></div></div>""")

        val content = loader.fetchDetail("${site.base}/fs/7").content
        // The table's output comes first and the body text last.
        assertTrue(content, content.startsWith("<my-table") && content.endsWith("<p>세일 정보</p>"))
    }
}
