/*
 * Renders BoardListScreen in a Robolectric activity over a view model from BoardListFixture and
 * checks what reaches the screen's callbacks. Each test calls show first: it creates the view
 * model, sets the content and waits until a row from the sample page appears. The callbacks record
 * opened article URLs in opened and opened boards in boards, and the assertions read those lists.
 * tearDown cancels the view model's scope before closing the fixture, so no coroutine is left
 * using the closed client or database.
 */
package unnamed

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The board list screen over ListPagingViewModel, the clien loader and the stand-in site server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BoardListScreenTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Lazy because tmp.newFolder works only after the TemporaryFolder rule has run, which happens
     * after the test instance's fields are initialized.
     */
    private val fixture by lazy { BoardListFixture(tmp.newFolder()) }
    private val board = "https://m.clien.net/service/board/park"
    private val opened = mutableListOf<String>()
    private val boards = mutableListOf<Triple<String, String, String>>()

    /**
     * Set by show; every test calls show, so tearDown can use it.
     */
    private lateinit var viewModel: ListPagingViewModel

    @After
    fun tearDown() {
        // Stops the view model's work before the fixture closes what that work uses.
        viewModel.viewModelScope.cancel()
        fixture.close()
    }

    private fun show() {
        viewModel = fixture.viewModel(1, board)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            CompositionLocalProvider(LocalPlatformActions provides AndroidPlatform(activity)) {
                AppTheme(AppColorSchemes.DEFAULT_LIGHT.colors) {
                    // The key and page index 1 match the view model made above. The article
                    // callback stores each clicked URL, and the board callback stores (url, title,
                    // keyword).
                    BoardListScreen(
                        "1-$board", 1, board, "모두의공원", false, true, rememberLazyGridState(), null, null, {},
                        viewModel, { opened += it.url }, {}, { url, title, keyword -> boards += Triple(url, title, keyword) },
                        {}, {}, {}, {}, {},
                    )
                }
            }
        }
        // The wall-clock wait covers the real network fetch from the local server; when the second
        // sample row exists, the first page has been rendered.
        rule.waitUntil(15_000) { rule.onAllNodesWithText("Second sample post").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun rowsShowTheirTitlesAndOpenTheArticle() {
        show()
        rule.onNodeWithText("잡담 샘플 첫 글입니다").assertExists()
        rule.onNodeWithText("모두의공원").assertExists()
        rule.onNodeWithText("Second sample post").performClick()
        rule.waitForIdle()
        // The opened URL is the board URL followed by the article number.
        assertEquals(listOf("$board/18000002"), opened)
    }

    @Test
    fun searchOpensTheResultsAsABoard() {
        show()
        // The bar offers search once the board page said it can be searched.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("검색").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("검색").performClick()
        rule.onNode(hasSetTextAction()).performTextInput("샘플")
        // After the first tap, the text appears twice; index 1 picks the second node, which
        // submits the typed keyword.
        rule.onAllNodesWithText("검색")[1].performClick()
        rule.waitUntil(5_000) { boards.isNotEmpty() }
        // The search URL keeps the board code park, and q is the UTF-8 percent-encoding of the
        // typed keyword. The title joins the board name and the keyword with a colon.
        assertEquals(
            Triple("https://m.clien.net/service/search?boardCd=park&isBoard=true&q=%EC%83%98%ED%94%8C", "모두의공원: 샘플", "샘플"),
            boards.single(),
        )
    }
}
