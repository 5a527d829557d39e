/*
 * Robolectric tests of SlrClubLoader4 on a list page and an article from sample HTML files,
 * fetched from LocalSite through site.base. List rows carry an image flag and an author level
 * image, resolved to an absolute URL. Ids take the form 14_board_number. The article test also
 * checks that fetching comment page 2 returns an empty list, since the sample has no second page.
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
class SlrClubLoader4Test {
    /**
     * One LocalSite per test instance, closed by tearDown.
     */
    private val site = LocalSite()
    private val loader = SlrClubLoader4(site.client, LocalSite.parserConfig())

    @After
    fun tearDown() = site.close()

    @Test
    fun listPageGivesRowsWithLinksAndNextPage() = runBlocking {
        site.html("/movietalk", "/loaders/extmovie/list.html")

        val page = loader.fetchSummary("${site.base}/movietalk")

        assertEquals(listOf("14_movietalk_1", "14_movietalk_321"), page.articles.map { it.id })
        assertTrue(page.articles[0].isNotice)
        val row = page.articles[1]
        assertEquals("포스터 공개", row.title)
        // The sample row is expected to be flagged as having an image.
        assertTrue(row.hasImage)
        assertEquals(4, row.commentCount)
        assertEquals("2,000", row.viewCount)
        assertEquals("55", row.author.id)
        // The author's image URL is the level icon, made absolute on the site base.
        assertEquals("${site.base}/lv/3.gif", row.author.imageUrl)
        assertEquals("영화 수다", page.boardInfo.title)
        assertEquals("${site.base}/movietalk?page=2", page.boardInfo.nextUrl)
    }

    @Test
    fun articleCarriesBodyAndComments() = runBlocking {
        site.html("/movietalk/321", "/loaders/extmovie/article.html")

        val detail = loader.fetchDetail("${site.base}/movietalk/321")

        assertEquals("14_movietalk_321", detail.id)
        assertEquals("포스터 공개", detail.title)
        assertEquals("2024.05.01 12:00", detail.time)
        assertEquals("2,000", detail.viewCount)
        // The article's like count is checked against the sample article's markup.
        assertEquals(15, detail.likeCount)
        assertEquals("포스터 이미지", detail.content)
        assertEquals("55", detail.author.id)
        val comments = detail.commentResult!!
        assertEquals(2, comments.commentCount)
        assertEquals(listOf("901", "902"), comments.comments.map { it.id })
        assertTrue(comments.comments[0].isArticleAuthor)
        assertEquals(3, comments.comments[0].likeCount)
        // The second comment is a reply at depth 1.
        assertEquals(1, comments.comments[1].depth)
        // Comment page 2 is expected to be empty for this sample.
        assertTrue(loader.fetchBatch(detail, 2).comments.isEmpty())
    }
}
