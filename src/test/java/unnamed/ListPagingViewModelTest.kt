/*
 * Runs ListPagingViewModel instances built by BoardListFixture against a local site server, with a
 * temporary folder for the fixture's files. open() creates a view model, keeps it for teardown and
 * collects displayState and statusState in its scope, as a screen would. Each test then polls with
 * fixture.waitFor until the expected rows or status appear. The tests cover paging, refresh, the
 * search URL and saved keywords, hiding rows by blocked users or keywords, read marks, ad rows,
 * login cookies and a failed load.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.torvolio.slrclub.core.model.ListPageStatus
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The board list through ListPagingViewModel, the clien loader and the stand-in site server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ListPagingViewModelTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Lazy because the TemporaryFolder rule creates its root only after the test instance is
     * built, so calling newFolder in a plain field initialiser would fail.
     */
    private val fixture by lazy { BoardListFixture(tmp.newFolder()) }
    private val board = "https://m.clien.net/service/board/park"

    /**
     * Kept so teardown can cancel their scopes; otherwise the collecting coroutines would outlive
     * the test.
     */
    private val opened = mutableListOf<ListPagingViewModel>()

    @After
    fun tearDown() {
        // Scopes are cancelled before the fixture closes, so no collector is still reading from
        // it.
        opened.forEach { it.viewModelScope.cancel() }
        fixture.close()
    }

    /** A view model whose lists are collected, as the screen does. */
    private fun open(url: String = board, pageIndex: Int = 1): ListPagingViewModel {
        val vm = fixture.viewModel(pageIndex, url)
        opened += vm
        vm.viewModelScope.launch { vm.displayState.collect {} }
        vm.viewModelScope.launch { vm.statusState.collect {} }
        return vm
    }

    /**
     * Reads the current value without suspending; callers wait with fixture.waitFor first.
     */
    private fun ListPagingViewModel.titles() = displayState.value.items.map { it.title }

    private fun ListPagingViewModel.status(): ListPageStatus? = statusState.value

    @Test
    fun firstPageLoadsAndNextPageAppends() {
        val vm = open()
        // The first page gives two rows; its notice comes separately in notices.
        fixture.waitFor { vm.titles().size == 2 }
        assertEquals(listOf("[공지] 샘플 게시판 안내"), vm.displayState.value.notices.map { it.title })
        assertEquals(listOf("잡담 샘플 첫 글입니다", "Second sample post"), vm.titles())
        fixture.waitFor { vm.status()?.nextUrl != null }
        // The next URL is the board URL with po=1 and od=T31 added.
        assertEquals("$board?po=1&od=T31", vm.status()!!.nextUrl)

        vm.loadNextPage()
        fixture.waitFor { vm.titles().size == 4 }
        assertEquals(listOf("잡담 샘플 첫 글입니다", "Second sample post", "둘째 쪽의 글", "Older sample post"), vm.titles())
        // The status may land after the rows, so this waits until it belongs to the po=1 request.
        fixture.waitFor { vm.status()?.requestUrl?.contains("po=1") == true }
        // The second page is the last one.
        assertEquals("", vm.status()!!.nextUrl)
    }

    @Test
    fun refreshReloadsTheBoardFromItsFirstPage() {
        val vm = open()
        fixture.waitFor { vm.titles().size == 2 && vm.status()?.nextUrl != null }
        vm.loadNextPage()
        // The second page's status (the last page: no next URL) lands after its rows.
        fixture.waitFor { vm.titles().size == 4 && vm.status()?.nextUrl == "" }

        vm.loadCurrentUrl()
        // Back to the first page: two rows and the first page's next URL.
        fixture.waitFor { vm.titles().size == 2 && vm.status()?.nextUrl == "$board?po=1&od=T31" }
        assertEquals(listOf("잡담 샘플 첫 글입니다", "Second sample post"), vm.titles())
    }

    @Test
    fun searchBuildsTheSearchUrlAndRemembersTheKeyword() {
        val vm = open()
        fixture.waitFor { vm.titles().size == 2 }
        // The board segment "park" becomes boardCd, and the keyword is percent-encoded as UTF-8
        // into q.
        val url = runBlocking { vm.buildSearchUrl(0, "샘플") }
        assertEquals("https://m.clien.net/service/search?boardCd=park&isBoard=true&q=%EC%83%98%ED%94%8C", url)
        // The keyword is stored asynchronously, so this waits on settingsFlow instead of reading
        // once.
        fixture.waitFor { runBlocking { fixture.settings.settingsFlow.first() }.recentSearchKeywords == listOf("샘플") }
        // An empty keyword builds nothing and is not remembered.
        assertEquals(null, runBlocking { vm.buildSearchUrl(0, "") })

        // The results open as the next page of the pager.
        val results = open(url!!, pageIndex = 2)
        // Opened as pager page 2, as the comment above says.
        fixture.waitFor { results.titles().isNotEmpty() }
        assertEquals(listOf("샘플 첫 글입니다"), results.titles())
    }

    @Test
    fun blockedUsersRowsAreLeftOut() {
        // A local memo on site 5 for user02 with true; afterwards only the first row is left, so
        // the second row is by that user.
        fixture.db.userMemoDao.insertOrReplace(5, "user02", "둘째사람", true, null, "spam")
        val vm = open()
        fixture.waitFor { vm.titles().isNotEmpty() }
        assertEquals(listOf("잡담 샘플 첫 글입니다"), vm.titles())
    }

    @Test
    fun blockKeywordsHideTitlesAndHighlightKeywordsMarkThem() {
        runBlocking {
            // "second" goes in through saveSearchQuery and "잡담" through insertSearchQuery. "Second
            // sample post" is then gone despite the capital S, and the row titled with "잡담" is
            // marked highlight.
            fixture.keywords.saveSearchQuery("second")
            fixture.keywords.insertSearchQuery("잡담")
        }
        val vm = open()
        fixture.waitFor { vm.titles().isNotEmpty() }
        val row = vm.displayState.value.items.single() as ArticleItem.ForumArticle
        assertEquals("잡담 샘플 첫 글입니다", row.title)
        assertTrue(row.highlight)
    }

    @Test
    fun readArticlesAreMarked() {
        // A history row whose id joins site 5, board park and the first article's number, with
        // comment count "2"; that row becomes read and carries the count.
        fixture.db.historyDao.insertArticle("5_park_18000001", 1L, 5, "샘플 첫 글입니다", "$board/18000001", "2", "user01", null, null, null)
        val vm = open()
        fixture.waitFor { vm.titles().size == 2 }
        // Destructures the two rows in list order.
        val (read, unread) = vm.displayState.value.items.map { it as ArticleItem.ForumArticle }
        assertTrue(read.isRead)
        assertEquals("2", read.readCommentCount)
        assertFalse(unread.isRead)
    }

    @Test
    fun adRowsGoBetweenRowsUnlessTheAdsAreRemoved() {
        // Syncing with pageSize 1 puts an ad row after each article row, giving article, ad,
        // article: three items, with the ad's key "ad-1" and an empty title.
        fixture.events.setSyncing(true)
        fixture.events.pageSize = 1
        val vm = open()
        fixture.waitFor { vm.displayState.value.items.size == 3 }
        assertEquals(listOf("잡담 샘플 첫 글입니다", "", "Second sample post"), vm.titles())
        assertEquals("ad-1", vm.displayState.value.items[1].key)

        // A premium entitlement removes the ad, leaving the two articles.
        fixture.premium.value = EntitlementState.PremiumTrue(true)
        fixture.waitFor { vm.displayState.value.items.size == 2 }
    }

    @Test
    fun browserLoginSignsTheListInAndLogoutForgetsTheSession() {
        val vm = open()
        fixture.waitFor { vm.status()?.nextUrl != null }
        assertFalse(vm.status()!!.signed)

        // The cookies a browser login brought back are stored, then the list reloads with them.
        vm.updateCachedList(board, listOf("crmc=session1; Path=/"))
        fixture.waitFor { vm.status()?.signed == true }
        // A site memo blocking user02 hides the second row while signed in.
        fixture.db.remoteMemoDao.upsertMemo(5, "user02", true, "spam")
        fixture.waitFor { vm.titles() == listOf("잡담 샘플 첫 글입니다") }

        vm.prefetchThenLoadSilently()
        // After this call the status turns unsigned and the crmc cookie is gone.
        fixture.waitFor { vm.status()?.signed == false }
        assertEquals(null, runBlocking { fixture.cookies.getCookieValue(io.ktor.http.Url(board), "crmc") })
        // The site's memos went with the session, so user02's row (blocked there) shows again.
        assertEquals(listOf("잡담 샘플 첫 글입니다", "Second sample post"), vm.titles())
    }

    @Test
    fun aBoardThatFailsToLoadReportsTheError() {
        // Once the fixture has started (and pointed the client at the site server), the client is
        // sent to a port where nothing answers, so the request fails.
        fixture.server.port()
        System.setProperty(LOCAL_SITES_PROPERTY, "http://127.0.0.1:1")
        val vm = open()
        // refreshingState is collected too, since it is the state that reports the error.
        vm.viewModelScope.launch { vm.refreshingState.collect {} }
        fixture.waitFor { vm.refreshingState.value is ListUiState.Error }
        // A failed load leaves no rows.
        assertTrue(vm.titles().isEmpty())
    }
}
