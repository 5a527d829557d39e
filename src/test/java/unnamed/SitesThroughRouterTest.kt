/*
 * Runs UrlRouter end to end over SampleSites, whose client and parser config serve sample pages,
 * for one board URL per listed site. For each board, the test normalises the URL, requires the
 * router to classify it as a list and fetches the summary through the loader it picks. It then
 * opens the first non-notice article and requires a title and at least one comment. A second test
 * reads a clien user's profile fields through UserInfoViewModel using the same router.
 */
package unnamed

import androidx.test.core.app.ApplicationProvider
import com.torvolio.slrclub.core.network.loader.SampleSites
import com.torvolio.slrclub.core.model.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each site from its board URL, through UrlRouter to its loader: the list page, then an article and its comments. */
@RunWith(RobolectricTestRunner::class)
class SitesThroughRouterTest {
    private val sites = SampleSites()
    /**
     * Any load the router hands to this object throws LoadException, so a board that needs it
     * appears in the failure list.
     */
    private val browser = object : PageLoader2 {
        override suspend fun load(request: LoadRequest): PageResult2 = throw LoadException("no browser here")
    }
    private val cookies = CookieStorage(CookieStorage2(ApplicationProvider.getApplicationContext()))
    private val router = UrlRouter(sites.client, cookies, sites.config, json, AppEventHub(), browser)

    @After
    fun close() = sites.close()

    @Test
    fun everySiteReadsItsBoardArticleAndComments() = runBlocking {
        val boards = listOf(
            "https://www.slrclub.com/bbs/zboard.php?id=free", "https://www.clien.net/service/board/park",
            "https://damoang.net/free", "http://www.todayhumor.co.kr/board/list.php?table=humordata",
            "https://www.82cook.com/entiz/enti.php?bn=15",
            "https://www.dealbada.com/bbs/board.php?bo_table=deal_domestic", "https://eomisae.co.kr/fs",
            "https://www.extmovie.com/movietalk", "https://www.gasengi.com/main/board.php?bo_table=commu",
            "https://coolenjoy.net/bbs/freeboard", "https://dprime.kr/g2/bbs/board.php?bo_table=comm",
            "https://etoland.co.kr/b/freebbs", "https://www.dogdrip.net/dogdrip",
            "http://web.humoruniv.com/board/humor/list.html?table=pds", "https://www.inven.co.kr/board/webzine/2097",
            "https://muko.kr/free", "https://finance.naver.com/item/board.naver?code=005930",
            "https://quasarzone.com/bbs/qf_cmr", "https://bbs.ruliweb.com/community/board/300143",
            "http://mlbpark.donga.com/mp/b.php?b=bullpen", "https://theqoo.net/hot", "https://zod.kr/free",
            "https://gall.dcinside.com/board/lists/?id=sample", "https://cafe.naver.com/f-e/cafes/1001/menus/5",
            "https://www.ddanzi.com/free", "https://www.ppomppu.co.kr/zboard/zboard.php?id=freeboard",
            "https://www.bobaedream.co.kr/list?code=freeb",
        )
        // Each board's exception is caught and turned into a "board: exception" line instead of
        // ending the loop, so one run reports every broken site. An empty list means every board
        // passed.
        val failed = boards.mapNotNull { board ->
            runCatching {
                // normalizeUrl may return null, in which case the board URL is used as given.
                val url = router.normalizeUrl(board) ?: board
                check(router.resolvePageType(url) == PageType.LIST) { "not a list: $url" }
                val page = router.getLoader(url).fetchSummary(url)
                // first throws when a page holds only notices, and that counts as a failure for
                // the board.
                val first = page.articles.first { !it.isNotice() }.url
                val article = router.getLoader(first).fetchDetail(router.normalizeUrl(first) ?: first)
                // Comments already included in the detail result are used when present; otherwise
                // page 1 of the comments is fetched separately.
                val comments = article.commentResult ?: router.getLoader(first).fetchBatch(article, 1)
                check(article.title.isNotEmpty() && comments.comments.isNotEmpty()) { "empty article or comments: $first" }
            }.exceptionOrNull()?.let { "$board: $it" }
        }
        assertEquals(emptyList<String>(), failed)
    }

    /** The author-info sheet's view model asks the router's clien loader what the site tells about a user. */
    @Test
    fun clienTellsAboutAUser() {
        // Main is replaced for the view model's coroutines and restored in finally, so a failed
        // assertion cannot leave it set for later tests.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        try {
            val model = UserInfoViewModel("https://m.clien.net/service/board/park/18000001", User("user02", "nick"), router)
            // Waits up to ten seconds for the first state after Loading. Any state other than
            // Success then fails the cast below.
            val state = runBlocking { withTimeout(10_000) { model.state.first { it !is ArticleState.Loading } } }
            // Only the first three label and value pairs are compared, in the order the loader
            // returns them.
            assertEquals(
                listOf("\uac00\uc785\uc77c" to "2020-01-02", "\ub808\ubca8" to "7", "\uac8c\uc2dc\uae00" to "12  (\ubcf8\uc778\uc0ad\uc81c 1)"),
                (state as ArticleState.Success).items.take(3),
            )
        } finally {
            Dispatchers.resetMain()
        }
    }
}
