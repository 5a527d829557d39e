/*
 * Exercises the GET handling shared by loaders through Cook82Loader's list page on a LocalSite:
 * redirects by header and by script, a redirect with no Location, and body decoding by charset.
 * The site's client does not follow redirects itself, so every hop seen here is made by the loader
 * and recorded as its own request.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** HttpLoader's GET branches, through a real loader's list page. */
// A plain Application: the loaders need no app graph.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HttpLoaderTest {
    private val site = LocalSite()
    private val loader = Cook82Loader(site.client, LocalSite.parserConfig())

    @After
    fun tearDown() = site.close()

    /**
     * Builds the smallest list page whose board title the loader reads, with html as that title.
     */
    private fun listTitle(html: String) = "<div id=\"column2\"><div class=\"bbs_list_header\"><h1>$html</h1></div></div>"

    @Test
    fun redirectIsFollowedOnceWithTheFirstUrlAsReferer() = runBlocking {
        // A 302 with an absolute Location and no body.
        site.pages["/old?bn=a"] = LocalSite.Page(302, headers = mapOf("Location" to "${site.base}/new?bn=a"))
        site.html("/new?bn=a", "/loaders/cook82/list.html")

        val page = loader.fetchSummary("${site.base}/old?bn=a")

        assertEquals("${site.base}/new?bn=a", page.boardInfo.url)
        assertEquals(2, page.articles.size)
        // requests[1] is the redirected request; its referer is the URL first asked for.
        assertEquals("${site.base}/old?bn=a", site.requests[1].headers["referer"])
    }

    @Test
    fun relativeRedirectStaysOnTheSite() = runBlocking {
        // A Location without a host has to be resolved against the first URL's host.
        site.pages["/old?bn=a"] = LocalSite.Page(302, headers = mapOf("Location" to "/new?bn=b"))
        site.html("/new?bn=b", "/loaders/cook82/list.html")

        assertEquals("${site.base}/new?bn=b", loader.fetchSummary("${site.base}/old?bn=a").boardInfo.url)
    }

    @Test
    fun redirectWithoutLocationParsesItsOwnBody() = runBlocking {
        // A 302 with a body but no Location: the loader parses this body as the page.
        site.pages["/moved"] = LocalSite.Page(302, listTitle("그대로").toByteArray(), mapOf("Content-Type" to "text/html"))

        val page = loader.fetchSummary("${site.base}/moved")

        assertEquals("그대로", page.boardInfo.title)
        // Only one request was made, so nothing was followed.
        assertEquals(1, site.requests.size)
    }

    @Test
    fun scriptRedirectIsFollowed() = runBlocking {
        site.pages["/script"] = LocalSite.Page(200, "<script>location.href='${site.base}/target?bn=a';</script>".toByteArray())
        site.html("/target?bn=a", "/loaders/cook82/list.html")

        val page = loader.fetchSummary("${site.base}/script")

        assertEquals("${site.base}/target?bn=a", page.boardInfo.url)
        assertEquals("자유게시판", page.boardInfo.title)
    }

    @Test
    fun responseCharsetDecodesTheBody() = runBlocking {
        // The bytes are EUC-KR and the content type names that charset, so decoding has to follow
        // it.
        site.pages["/euckr"] = LocalSite.Page(
            200,
            listTitle("한글 게시판").toByteArray(charset("euc-kr")),
            mapOf("Content-Type" to "text/html; charset=euc-kr"),
        )

        assertEquals("한글 게시판", loader.fetchSummary("${site.base}/euckr").boardInfo.title)
    }

    @Test
    fun bodyWithoutCharsetIsReadAsUtf8() = runBlocking {
        site.pages["/plain"] = LocalSite.Page(200, listTitle("유니코드").toByteArray(), mapOf("Content-Type" to "text/html"))

        assertEquals("유니코드", loader.fetchSummary("${site.base}/plain").boardInfo.title)
    }
}
