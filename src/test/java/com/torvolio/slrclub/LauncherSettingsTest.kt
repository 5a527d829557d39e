package com.torvolio.slrclub

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AppUiState
import unnamed.ScreenStackViewModel
import unnamed.Settings
import unnamed.SettingsRepository

/**
 * The settings only MainActivity applies, chosen in the settings dialog: the orientation (가로
 * asks for landscape), the in-app browser (an outside link in an article opens in a Custom Tab;
 * off, in whatever app takes the VIEW intent) and the transparent status bar. The settings are left
 * as the test found them. An app link (intent:) in the article starts only an activity that takes links.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SlrclubApp::class, qualifiers = "w360dp-h1400dp")
class LauncherSettingsTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val app = RunningApp(rule)
    private val link = "https://example.com/sample-page"

    private val settings get() = GlobalContext.get().get<SettingsRepository>()
    private lateinit var found: Settings

    @Before
    fun setUp() {
        found = runBlocking { settings.getCurrentSettings() }
    }

    @After
    fun tearDown() {
        runBlocking {
            val now = settings.getCurrentSettings()
            settings.setDisplayOrientation(found.displayOrientation)
            if (now.useInAppBrowser != found.useInAppBrowser) settings.toggleInAppBrowser()
            if (now.useEdgeScreen != found.useEdgeScreen) settings.toggleEdgeScreen()
        }
        app.close()
    }

    /** Waits until the settings MainActivity draws with satisfy [check], and what they start has run. */
    private fun waitForSettings(check: (AppUiState) -> Boolean) {
        rule.waitUntil(10_000) { rule.waitForIdle(); app.controller.get().getViewModel<ScreenStackViewModel>().colorState.value?.let(check) == true }
        rule.waitForIdle()
    }

    private fun openSettings() {
        rule.openAppMenu()
        app.tap("환경설정")
    }

    private fun openTheArticle() {
        app.start("샘플" to "https://www.clien.net/service/board/sample")
        app.openBoard("샘플", "사진과 표가 있는 글")
        app.tap("사진과 표가 있는 글")
    }

    /** Taps the article's outside link; returns the intent that was started. */
    private fun tapTheArticleLink(): Intent {
        app.tap(link)
        return shadowOf(app.controller.get()).nextStartedActivity
    }

    @Test
    fun landscapeAndTheInAppBrowserFollowTheSettingsDialog() {
        openTheArticle()
        val plain = tapTheArticleLink()
        assertEquals(Intent.ACTION_VIEW, plain.action)
        assertEquals(link, plain.dataString)
        assertFalse(plain.hasExtra(CUSTOM_TABS_SESSION))

        openSettings()
        app.tap("방향")
        app.tap("가로")
        rule.waitUntil(10_000) { rule.waitForIdle(); app.controller.get().requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE }
        rule.onNodeWithText("인앱 브라우저로 링크 열기").performScrollTo().performClick()
        rule.onNodeWithText("닫기").performClick()
        waitForSettings { it.useInAppBrowser }
        val tab = tapTheArticleLink()
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals(link, tab.dataString)
        assertTrue(tab.hasExtra(CUSTOM_TABS_SESSION))
    }

    @Test
    fun anAppLinkStartsOnlyAnActivityThatTakesLinks() {
        openTheArticle()
        app.tap("리더 앱으로 열기")
        val intent = shadowOf(app.controller.get()).nextStartedActivity
        assertEquals("zxing://scan/", intent.dataString)
        assertEquals("com.example.reader", intent.`package`)
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE))
    }

    @Test
    fun withoutTheTransparentStatusBarTheWindowFitsUnderTheThemesBarAndTheArticleKeepsItsBar() {
        openTheArticle()
        val window = app.controller.get().window
        assertEquals(Color.TRANSPARENT, window.statusBarColor)
        assertFalse(window.decorFitsSystemWindows())

        openSettings()
        rule.onNodeWithText("상태바 투명").performScrollTo().performClick()
        rule.onNodeWithText("닫기").performClick()
        waitForSettings { !it.transparentStatusBar }
        val theme = app.controller.get().theme.obtainStyledAttributes(intArrayOf(android.R.attr.statusBarColor))
        assertEquals(theme.getColor(0, Color.TRANSPARENT), window.statusBarColor)
        assertNotEquals(Color.TRANSPARENT, window.statusBarColor)
        theme.recycle()
        assertTrue(window.decorFitsSystemWindows())
        assertTrue(rule.onAllNodesWithContentDescription("댓글 쓰기").fetchSemanticsNodes().isNotEmpty())
    }

    private companion object {
        /** The extra that makes a VIEW intent a Custom Tabs one (CustomTabsIntent.EXTRA_SESSION). */
        const val CUSTOM_TABS_SESSION = "android.support.customtabs.extra.SESSION"
    }
}
