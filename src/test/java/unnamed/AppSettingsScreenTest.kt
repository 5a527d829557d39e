/*
 * Composes AppSettingsScreen with a settings view model over a store from SettingsTestWorld. It
 * checks that every option label is shown. Rows that depend on loaded data are waited on until
 * exactly one node carries their text. Tapping the auto-play switch must reach the store, and
 * tapping the changes row must send a Message popup holding the bundled changelog text.
 */
package unnamed

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.torvolio.slrclub.core.model.AppPopup
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.SettingsTestWorld.Companion.waitUntil

/** The settings dialog shows its options and a switch tapped there is stored. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppSettingsScreenTest {
    @get:Rule val tmp = TemporaryFolder()

    @get:Rule val rule = createEmptyComposeRule()

    /**
     * The world is lazy because tmp.root exists only after the TemporaryFolder rule has run.
     */
    private val world by lazy { SettingsTestWorld(tmp.root) }

    @After fun tearDown() = world.close()

    @Test
    fun dialogShowsItsOptionsAndStoresATappedSwitch() {
        // The view model and the later SettingsRepository share this one store, so a value the
        // screen writes can be read back here.
        val store = world.openStore()
        val viewModel = world.settingsViewModel(store)
        val popups = mutableListOf<AppPopup>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            CompositionLocalProvider(LocalPlatformActions provides AndroidPlatform(activity)) {
                AppTheme(AppColorSchemes.DEFAULT_LIGHT.colors) {
                    // Only the fourth callback is recorded, since the test checks nothing but the
                    // popups it sends.
                    AppSettingsScreen(viewModel, {}, {}, { popups += it }, {}, {})
                }
            }
        }

        // These labels must be present straight after composition, with no waiting.
        listOf("이미지 다운로드", "캐시 파일 상태", "방향", "상태바 투명", "이미지 메뉴 열기", "동영상 자동재생", "백업", "복원", "방문기록 사용", "오픈소스 라이센스")
            .forEach { rule.onNodeWithText(it).assertExists() }
        // The twitter preview row comes with the loaded settings, and the cache row with the count.
        rule.waitUntil(5_000) { rule.onAllNodesWithTextCount("트위터 미리보기 사용") == 1 }
        rule.waitUntil(5_000) { rule.onAllNodesWithTextCount("0개 파일 (0 B)") == 1 }

        rule.onNodeWithText("동영상 자동재생").performScrollTo().performClick()
        // A fresh SettingsRepository on the same store reads the setting. The tap counts as stored
        // once useVideoAutoPlay reads false.
        waitUntil { runBlocking { !SettingsRepository(store, world.json, "/downloads").getCurrentSettings().useVideoAutoPlay } }

        // The row may lie below the visible part of the dialog, so it is scrolled into view before
        // the click.
        rule.onNodeWithText("변경사항").performScrollTo().performClick()
        rule.waitUntil(5_000) { popups.isNotEmpty() }
        // The changes text is the bundled changelog.txt: the current version.
        assertEquals(listOf<AppPopup>(AppPopup.Message("변경사항", "0.1\n")), popups)
    }

    /**
     * Counting nodes never throws, unlike onNodeWithText on missing text. That lets waitUntil poll
     * for a row that has not appeared yet.
     */
    private fun androidx.compose.ui.test.junit4.ComposeTestRule.onAllNodesWithTextCount(text: String) =
        onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().size
}
