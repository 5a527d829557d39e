/*
 * Opens a sample 패션 article through the running app and checks that its body keeps the link text
 * inside the first sentence and the second paragraph on its own line.
 */
package com.torvolio.slrclub

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = SlrclubApp::class)
class ArticleTextOrderTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val app = RunningApp(rule)

    @After
    fun tearDown() = app.close()

    /** eomisae's sample 1013: a link inside the first paragraph's sentence, then a second paragraph. */
    @Test
    fun linkStaysInItsSentenceAndParagraphsKeepTheirBreak() {
        app.start("패션" to "https://eomisae.co.kr/fs")
        app.openBoard("패션", "링크가 든 샘플 글")
        app.tap("링크가 든 샘플 글")
        app.waitFor("둘째 문단입니다.")

        val body = app.texts().first { "둘째 문단입니다." in it }
        // Each line is trimmed and blank lines are dropped, so only the order and content of the
        // two paragraphs count, not the spacing between them.
        assertEquals(listOf("첫 문단의 앞말 링크글 뒷말입니다.", "둘째 문단입니다."), body.lines().map { it.trim() }.filter { it.isNotEmpty() })
    }
}
