/*
 * Opens a clien sample article and writes a user memo for the author from the menu of the author's
 * comment. The test then waits for the memo text to show both inside the article list and outside
 * it.
 */
package com.torvolio.slrclub

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToKey
import androidx.compose.ui.test.performTextInput
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = SlrclubApp::class)
class MemoBadgeTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val app = RunningApp(rule)

    @After
    fun tearDown() = app.close()

    /**
     * Matches nodes inside the article's detail_list, to tell its author lines apart from the
     * board list rows.
     */
    private val inArticle = hasAnyAncestor(hasTestTag("detail_list"))

    /**
     * A memo saved from the user-memo editor (opened from the menu of the article author's comment)
     * shows under the author in the article's header and on the author line of the author's list
     * rows, without a restart.
     */
    @Test
    fun memoSavedFromTheEditorShowsOnTheAuthorLine() {
        app.start("공원" to "https://www.clien.net/service/board/park")
        app.openBoard("공원", "샘플 첫 글입니다")
        app.tap("샘플 첫 글입니다")
        app.waitFor("샘플 본문입니다")
        // The comments come in after the body.
        rule.waitUntil(10_000) { runCatching { rule.onNodeWithTag("detail_list").performScrollToKey("comment_header_900002") }.isSuccess }
        // The author's name also shows in the article header, so the last match inside the article
        // is taken as the comment's.
        rule.onAllNodes(hasText("글쓴이하나") and inArticle).onLast().performClick()
        app.tap("회원 메모")
        // The memo field is the first text field inside a dialog. It is awaited because the dialog
        // opens only after the menu tap.
        rule.waitUntil(5_000) { rule.onAllNodes(hasSetTextAction() and hasAnyAncestor(isDialog())).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodes(hasSetTextAction() and hasAnyAncestor(isDialog())).onFirst().performTextInput("중고 거래함")
        rule.onAllNodes(hasText("저장") and hasAnyAncestor(isDialog())).onFirst().performClick()
        // Scrolls back to the article's header so that its memo line is composed and can be found.
        rule.onNodeWithTag("detail_list").performScrollToKey("content_header")

        rule.waitUntil(10_000) { rule.onAllNodes(hasText("중고 거래함") and inArticle).fetchSemanticsNodes().isNotEmpty() }
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("중고 거래함") and !inArticle).fetchSemanticsNodes().isNotEmpty() }
    }
}
