package com.torvolio.slrclub

import android.content.Intent
import android.content.pm.ActivityInfo
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The settings only MainActivity applies, chosen in the settings dialog: the orientation (가로
 * asks for landscape) and the in-app browser (an outside link in an article opens in a Custom Tab;
 * off, in whatever app takes the VIEW intent).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SlrclubApp::class, qualifiers = "w360dp-h1400dp")
class LauncherSettingsTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val app = RunningApp(rule)
    private val link = "https://example.com/sample-page"

    @After
    fun tearDown() = app.close()

    /** Taps the article's outside link; returns the intent that was started. */
    private fun tapTheArticleLink(): Intent {
        app.tap(link)
        return shadowOf(app.controller.get()).nextStartedActivity
    }

    @Test
    fun landscapeAndTheInAppBrowserFollowTheSettingsDialog() {
        app.start("샘플" to "https://www.clien.net/service/board/sample")
        app.openBoard("샘플", "사진과 표가 있는 글")
        app.tap("사진과 표가 있는 글")
        val plain = tapTheArticleLink()
        assertEquals(Intent.ACTION_VIEW, plain.action)
        assertEquals(link, plain.dataString)
        assertFalse(plain.hasExtra(CUSTOM_TABS_SESSION))

        rule.openAppMenu()
        app.tap("환경설정")
        app.tap("방향")
        app.tap("가로")
        rule.waitUntil(10_000) { rule.waitForIdle(); app.controller.get().requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE }
        rule.onNodeWithText("인앱 브라우저로 링크 열기").performScrollTo().performClick()
        rule.onNodeWithText("닫기").performClick()
        rule.waitForIdle()
        val tab = tapTheArticleLink()
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals(link, tab.dataString)
        assertTrue(tab.hasExtra(CUSTOM_TABS_SESSION))
    }

    private companion object {
        /** The extra that makes a VIEW intent a Custom Tabs one (CustomTabsIntent.EXTRA_SESSION). */
        const val CUSTOM_TABS_SESSION = "android.support.customtabs.extra.SESSION"
    }
}
