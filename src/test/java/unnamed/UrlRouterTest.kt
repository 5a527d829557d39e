/*
 * Checks how UrlRouter sorts links into page types, rewrites mobile and legacy links into the
 * forms its rules know, decides whether a link is supported, and picks one loader per domain. The
 * router is built from a SampleSites fixture's client, cookie store and config, plus a browser
 * loader that only throws. The first tests feed fixed strings to resolvePageType, normalizeUrl and
 * getLoader. The last test walks the whole chain for several boards: it normalizes a board link
 * and fetches its list through the chosen loader. It then fetches the first non-notice article and
 * compares its id and title.
 */
package unnamed

import com.torvolio.slrclub.core.network.loader.SampleSites
import com.torvolio.slrclub.core.network.loader.BobaedreamBoardLoader
import com.torvolio.slrclub.core.network.loader.Cook82Loader
import com.torvolio.slrclub.core.network.loader.DdanziBoardLoader
import com.torvolio.slrclub.core.network.loader.NaverLoader
import com.torvolio.slrclub.core.network.loader.PpomppuBoardSource
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

/**
 * Runs on the JVM inside Robolectric's Android environment.
 */
@RunWith(RobolectricTestRunner::class)
class UrlRouterTest {
    private val sites = SampleSites()

    /** Never used by the loaders the tests reach: the stand-in server answers them all. */
    private val browser = object : PageLoader2 {
        // Any call that reaches this loader ends in LoadException, so a test path that needs it
        // fails instead of passing quietly.
        override suspend fun load(request: LoadRequest): PageResult2 = throw LoadException("no browser here")
    }
    /**
     * JUnit 4 makes a new UrlRouterTest for each test, so each test gets its own router, and with
     * it its own loader choices and a new AppEventHub.
     */
    private val router = UrlRouter(sites.client, sites.cookies, sites.config, json, AppEventHub(), browser)

    /**
     * Runs after every test, failed ones included, so each fixture is closed.
     */
    @After
    fun close() = sites.close()

    /**
     * Every given link must resolve to the same type; the link is the assertion message, so a
     * failure names the URL that broke.
     */
    private fun assertTypes(type: PageType, vararg urls: String) {
        urls.forEach { assertEquals(it, type, router.resolvePageType(it)) }
    }

    @Test
    fun appPagesAreTheirOwnTypes() {
        assertEquals(PageType.NAVIGATION, router.resolvePageType("app://navigation"))
        assertEquals(PageType.HISTORY, router.resolvePageType("app://history"))
        assertEquals(PageType.USERMEMO, router.resolvePageType("app://user_memo/5"))
        assertEquals(PageType.BOOKMARK, router.resolvePageType("app://bookmark"))
        assertFalse(router.isSupportedUrl("app://settings"))
    }

    @Test
    fun boardPagesAreLists() {
        // Lists cover board roots, paged forms such as /page/2, searches with a non-empty query
        // and ranking pages such as hot or honor. They also cover an API link for a stock
        // discussion and a cafe menu path.
        assertTypes(
            PageType.LIST,
            "https://m.clien.net/service/board/park",
            "https://m.clien.net/service/recommend",
            "https://m.clien.net/service/search?q=abc",
            "https://www.ddanzi.com/free",
            "https://www.ppomppu.co.kr/zboard/zboard.php?id=freeboard",
            "https://www.ppomppu.co.kr/hot.php?category=2",
            "https://www.todayhumor.co.kr/board/list.php?kind=best",
            "https://www.bobaedream.co.kr/list?code=freeb",
            "https://web.humoruniv.com/board/humor/list.html?table=pds",
            "https://bbs.ruliweb.com/community/board/300143",
            "https://www.82cook.com/entiz/enti.php?bn=15",
            "https://www.dogdrip.net/dogdrip",
            "https://theqoo.net/hot",
            "https://dprime.kr/g2/bbs/board.php?bo_table=comm",
            "https://dprime.kr/g2/bbs/all.php",
            "https://www.extmovie.com/movietalk",
            "https://www.extmovie.com/movietalk/page/2",
            "https://www.gasengi.com/main/board.php?bo_table=commu",
            "https://etoland.co.kr/hit",
            "https://etoland.co.kr/b/freebbs",
            "https://quasarzone.com/bbs/qf_cmr",
            "https://gall.dcinside.com/board/lists/?id=sample",
            "https://m.dcinside.com/board/sample",
            "https://m.stock.naver.com/api/stock/005930/discuss?rsno=0&size=20",
            "https://eomisae.co.kr/fs",
            "https://www.inven.co.kr/board/webzine/2097",
            "https://hot.inven.co.kr/",
            "https://www.dealbada.com/bbs/board.php?bo_table=deal_domestic",
            "https://mlbpark.donga.com/mp/b.php?b=bullpen",
            "https://mlbpark.donga.com/mp/honor.php",
            "https://coolenjoy.net/bbs/freeboard",
            "https://cafe.naver.com/f-e/cafes/1001/menus/5",
        )
    }

    @Test
    fun articlePagesAreContent() {
        // A content link is a list form plus an article id. The id comes as a path segment
        // (/free/12345), a query key (no, No, wr_id, num, number, id, document_srl) or a /read/,
        // /view/ or /views/ path. On ddanzi three shapes name the same article.
        assertTypes(
            PageType.CONTENT,
            "https://m.clien.net/service/board/park/18000001",
            "https://www.ddanzi.com/free/12345",
            "https://www.ddanzi.com/12345",
            "https://www.ddanzi.com/index.php?mid=free&document_srl=12345",
            "https://www.ppomppu.co.kr/zboard/view.php?id=freeboard&no=1001",
            "https://www.todayhumor.co.kr/board/view.php?table=humordata&no=1001",
            "https://www.bobaedream.co.kr/view?code=freeb&No=1001",
            "https://www.bobaedream.co.kr/board/bulletin/view.php?code=freeb&No=1001",
            "https://web.humoruniv.com/board/humor/read.html?table=pds&number=1001",
            "https://bbs.ruliweb.com/community/board/300143/read/12345",
            "https://www.82cook.com/entiz/read.php?bn=15&num=1001",
            "https://www.dogdrip.net/dogdrip/500001",
            // Only the presence of document_srl counts on dogdrip.
            "https://www.dogdrip.net/index.php?mid=dogdrip&document_srl=",
            "https://theqoo.net/hot/3100001",
            "https://dprime.kr/g2/bbs/board.php?bo_table=comm&wr_id=1001",
            "https://www.extmovie.com/movietalk/1001",
            "https://www.gasengi.com/main/board.php?bo_table=commu&wr_id=1001",
            "https://etoland.co.kr/b/freebbs/view/12345",
            "https://quasarzone.com/bbs/qf_cmr/views/123456",
            "https://gall.dcinside.com/board/view/?id=sample&no=1001",
            "https://m.dcinside.com/board/sample/1001",
            "https://m.stock.naver.com/api/stock/005930/discuss/300001",
            "https://eomisae.co.kr/fs/1001",
            "https://www.inven.co.kr/board/webzine/2097/1001",
            "https://www.dealbada.com/bbs/board.php?bo_table=deal_domestic&wr_id=1001",
            "https://mlbpark.donga.com/mp/b.php?b=bullpen&id=202405010001",
            "https://coolenjoy.net/bbs/freeboard/1001",
            "https://cafe.naver.com/f-e/cafes/1001/articles/2001",
        )
    }

    @Test
    fun otherPagesAreUnknown() {
        // Each near miss here differs from a LIST or CONTENT link above in one part. A bobaedream
        // view lacks No, an m.dcinside board lacks a gallery name, an inven webzine lacks a board
        // number and an extmovie path has an extra segment. Together they pin where each site's
        // rule stops.
        assertTypes(
            PageType.UNKNOWN,
            "https://example.com/board/1",
            "not a link",
            // A search without a query.
            "https://m.clien.net/service/search?q=",
            "https://www.ppomppu.co.kr/zboard/other.php",
            // view.php needs a table.
            "https://www.todayhumor.co.kr/board/view.php?no=1001",
            "https://www.bobaedream.co.kr/view?code=freeb",
            "https://www.extmovie.com/movietalk/other/x",
            "https://m.dcinside.com/board",
            // The stock code must have six characters.
            "https://m.stock.naver.com/api/stock/59/discuss?rsno=0",
            "https://www.inven.co.kr/board/webzine",
            // The branch is picked by the link's own domain, which has no rules.
            "https://dvdprime.com/g2/bbs/board.php?bo_table=comm",
        )
        // For a foreign domain, isSupportedUrl agrees with the UNKNOWN type above, and it accepts
        // a known board link.
        assertFalse(router.isSupportedUrl("https://example.com/board/1"))
        assertTrue(router.isSupportedUrl("https://www.ddanzi.com/free"))
    }

    @Test
    fun mobileAndLegacyLinksAreRewritten() {
        // Each pair is an input and its expected normalized link. Clien moves from www to m.,
        // while ppomppu, inven, humoruniv, ruliweb and bobaedream move from mobile to desktop.
        // Ppomppu and etoland gain https, but gasengi keeps http. Mobile query forms are rebuilt
        // as desktop paths, with bobaedream's trailing page number becoming page=2. The
        // finance.naver board pages become mobile stock API links with the same code and nid.
        val rewrites = mapOf(
            "https://www.clien.net/service/board/park?po=1" to "https://m.clien.net/service/board/park?po=1",
            "http://www.ppomppu.co.kr/zboard/zboard.php?id=freeboard" to "https://www.ppomppu.co.kr/zboard/zboard.php?id=freeboard",
            "https://m.ppomppu.co.kr/new/bbs_view.php?id=freeboard&no=1001" to "https://www.ppomppu.co.kr/zboard/view.php?id=freeboard&no=1001",
            "https://m.ppomppu.co.kr/new/bbs_list.php?id=freeboard" to "https://www.ppomppu.co.kr/zboard/zboard.php?id=freeboard",
            "https://m.ppomppu.co.kr/new/hot_bbs.php" to "https://www.ppomppu.co.kr/hot.php?category=2",
            "https://m.ppomppu.co.kr/new/pop_bbs.php" to "https://www.ppomppu.co.kr/hot.php?category=1",
            "https://m.todayhumor.co.kr/view.php?table=humordata&no=1001" to "https://www.todayhumor.co.kr/board/view.php?table=humordata&no=1001",
            "https://dvdprime.com/g2/bbs/board.php?bo_table=comm" to "https://dprime.kr/g2/bbs/board.php?bo_table=comm",
            "http://www.gasengi.com/m/bbs/board.php?bo_table=commu" to "http://www.gasengi.com/main/board.php?bo_table=commu",
            "https://m.inven.co.kr/hot/?cate=game" to "https://hot.inven.co.kr/game",
            "https://m.inven.co.kr/board/webzine/2097" to "https://www.inven.co.kr/board/webzine/2097",
            "https://m.humoruniv.com/board/read.html?table=pds&number=1001" to "https://web.humoruniv.com/board/humor/read.html?table=pds&number=1001",
            "https://m.ruliweb.com/community/board/300143" to "https://bbs.ruliweb.com/community/board/300143",
            "https://m.bobaedream.co.kr/board/bbs_view/freeb/1001" to "https://www.bobaedream.co.kr/view?code=freeb&No=1001",
            "https://m.bobaedream.co.kr/board/new_writing/freeb/2" to "https://www.bobaedream.co.kr/list?code=freeb&page=2",
            "https://m.bobaedream.co.kr/board/new_writing/freeb" to "https://www.bobaedream.co.kr/list?code=freeb",
            "http://www.etoland.co.kr/plugin/mobile/board.php?bo_table=freebbs" to "https://etoland.co.kr/bbs/board.php?bo_table=freebbs",
            "http://www.etoland.co.kr/b/freebbs" to "https://etoland.co.kr/b/freebbs",
            "https://finance.naver.com/item/board.naver?code=005930" to "https://m.stock.naver.com/api/stock/005930/discuss?rsno=0&size=20",
            "https://finance.naver.com/item/board_read.naver?code=005930&nid=300001" to "https://m.stock.naver.com/api/stock/005930/discuss/300001",
            // Links without a rule, https ppomppu links and other schemes stay as they are.
            "https://www.ddanzi.com/free" to "https://www.ddanzi.com/free",
            "https://www.ppomppu.co.kr/hot.php" to "https://www.ppomppu.co.kr/hot.php",
            "app://history" to "app://history",
        )
        // The input is the assertion message, so a failing pair names itself.
        rewrites.forEach { (from, to) -> assertEquals(from, to, router.normalizeUrl(from)) }
        // The rewritten forms are the ones the type rules know.
        assertEquals(PageType.CONTENT, router.resolvePageType("https://m.bobaedream.co.kr/board/bbs_view/freeb/1001"))
        // A mobile todayhumor list link, which has no pair in the map, is expected to resolve to
        // LIST like its desktop form.
        assertEquals(PageType.LIST, router.resolvePageType("https://m.todayhumor.co.kr/list.php?table=humordata"))
    }

    @Test
    fun sitesWithTheirOwnRulesAskTheirLoader() {
        // For slrclub the rewrite runs both ways: desktop list links become the mobile /l/ form,
        // and mobile article links become the desktop vx2.php form.
        assertEquals("https://m.slrclub.com/l/free", router.normalizeUrl("https://www.slrclub.com/bbs/zboard.php?id=free"))
        assertEquals("https://www.slrclub.com/bbs/vx2.php?id=free&no=1001", router.normalizeUrl("https://m.slrclub.com/v/free/1001"))
        // damoang, zod and muko share the same board and board/id path shapes for lists and
        // articles.
        assertTypes(PageType.LIST, "https://www.slrclub.com/bbs/zboard.php?id=free", "https://damoang.net/free", "https://zod.kr/free", "https://muko.kr/free")
        assertTypes(PageType.CONTENT, "https://m.slrclub.com/v/free/1001", "https://damoang.net/free/5001", "https://zod.kr/free/5001", "https://muko.kr/free/5001")
        // A zod /go/ path and a coolenjoy page that is not a board fall outside those shapes and
        // stay unknown.
        assertTypes(PageType.UNKNOWN, "https://zod.kr/go/5001", "https://coolenjoy.net/about")
    }

    @Test
    fun damoangRecommendedListIsTodaysSearch() {
        // The non-null assertion fails the test with a NullPointerException if normalizeUrl
        // returns null for this link.
        val url = router.normalizeUrl("https://damoang.net/free_recommend")!!
        // The recommended board becomes a search of the free board by wr_datetime matching today's
        // LocalDate.now() in ISO yyyy-MM-dd form. The results are sorted by wr_good, descending,
        // starting on page 1.
        assertEquals("https://damoang.net/free?bo_table=free&sop=and&sod=desc&sfl=wr_datetime&stx=${LocalDate.now()}&sca=&page=1&sst=wr_good", url)
        // Only the bare link is rewritten.
        assertEquals("https://damoang.net/free_recommend/", router.normalizeUrl("https://damoang.net/free_recommend/"))
    }

    @Test
    fun oneLoaderPerDomain() {
        val loader = router.getLoader("https://www.82cook.com/entiz/enti.php?bn=15")
        assertTrue(loader is Cook82Loader)
        // assertSame shows the loader is reused: a second 82cook link returns the identical
        // instance, not a new one.
        assertSame(loader, router.getLoader("https://www.82cook.com/entiz/read.php?bn=15&num=1"))
        assertTrue(router.getLoader("https://cafe.naver.com/samplecafe") is NaverLoader)
        assertTrue(router.getLoader("https://www.ppomppu.co.kr/hot.php") is PpomppuBoardSource)
        assertTrue(router.getLoader("https://www.bobaedream.co.kr/list?code=freeb") is BobaedreamBoardLoader)
        assertTrue(router.getLoader("https://www.ddanzi.com/free") is DdanziBoardLoader)
        assertTrue(router.getLoader("https://gall.dcinside.com/board/lists/?id=sample") is DcinsideBoardSource)
        // An unknown site has no loader; a link without a domain is an error.
        assertNull(router.getLoader("https://example.com/"))
        // A link with no domain makes getLoader throw IllegalStateException, with the url and a
        // null domain in its message; fail() catches the case where it returns normally.
        try {
            router.getLoader("app://history")
            fail()
        } catch (e: IllegalStateException) {
            assertEquals("(select loader failed) url: app://history, domain: null", e.message)
        }
    }

    @Test
    fun boardLinksOpenThroughTheRouter() = runBlocking {
        // One board per loader type checked in oneLoaderPerDomain; two start as mobile links, so
        // their rewrite is part of the chain.
        val boards = listOf(
            "https://cafe.naver.com/f-e/cafes/1001/menus/5",
            "https://www.ddanzi.com/free",
            "https://m.ppomppu.co.kr/new/bbs_list.php?id=freeboard",
            "https://m.bobaedream.co.kr/board/new_writing/freeb",
            "https://gall.dcinside.com/board/lists/?id=sample",
        )
        // For each board the test checks the type, normalizes the link and fetches the list
        // through the domain's loader. It then checks that the first non-notice article's link is
        // CONTENT and that its detail matches by id and title.
        for (board in boards) {
            assertEquals(board, PageType.LIST, router.resolvePageType(board))
            // For the mobile ppomppu and bobaedream links, the fetched link is the desktop list
            // URL from the rewrite test.
            val listUrl = router.normalizeUrl(board)!!
            val page = router.getLoader(listUrl).fetchSummary(listUrl)
            // first throws NoSuchElementException if the page is empty or every article is a
            // notice, which fails the test.
            val article = page.articles.first { !it.isNotice }

            assertEquals(article.url, PageType.CONTENT, router.resolvePageType(article.url))
            // The article URL is routed exactly as the list page produced it, without normalizing.
            val detail = router.getLoader(article.url).fetchDetail(article.url)
            // Id and title taken from the list row must match the detail page of the same article.
            assertEquals(article.id, detail.id)
            assertEquals(article.title, detail.title)
        }
    }
}
