/*
 * Renders BottomBarMenu under the Android platform actions and the default light theme. A "MENU"
 * text is the anchor that opens it. Each test taps one item and records what reaches the popup
 * callback and the event callback. The settings item must send only AppPopup.Settings, and the
 * remove-ads item only AppEvent.RemoveAds.
 */
package unnamed

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.torvolio.slrclub.core.model.AppPopup
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The app menu of the bottom bars opens the settings pop-ups and sends app events. */
@RunWith(RobolectricTestRunner::class)
class AppMenuTest {
    // The app (SlrclubApp) starts Koin for every test; the global context must not outlive it.
    @After
    fun stopGraph() {
        stopKoin()
    }

    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * The menu is built on a fresh activity. AndroidPlatform over that activity is provided as
     * LocalPlatformActions; with it, the remove-ads entry is offered, as the second test checks.
     */
    private fun show(onPopup: (AppPopup) -> Unit, onEvent: (AppEvent) -> Unit) {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            CompositionLocalProvider(LocalPlatformActions provides AndroidPlatform(activity)) {
                AppTheme(AppColorSchemes.DEFAULT_LIGHT.colors) {
                    BottomBarMenu(onPopup, onEvent) { Text("MENU") }
                }
            }
        }
    }

    @Test
    fun settingsItemShowsSettingsPopup() {
        val popups = mutableListOf<AppPopup>()
        show({ popups += it }, {})
        rule.onNodeWithText("MENU").performClick()
        rule.onNodeWithText("환경설정").performClick()
        // Waits for idle so that the click's callback has run before the list is compared.
        rule.waitForIdle()
        assertEquals(listOf<AppPopup>(AppPopup.Settings), popups)
    }

    @Test
    fun removeAdsIsOfferedOnAndroid() {
        val events = mutableListOf<AppEvent>()
        show({}, { events += it })
        rule.onNodeWithText("MENU").performClick()
        // The open menu also holds 화면설정, next to the remove-ads entry that is tapped.
        rule.onNodeWithText("화면설정").assertExists()
        rule.onNodeWithText("광고 제거").performClick()
        rule.waitForIdle()
        assertEquals(listOf<AppEvent>(AppEvent.RemoveAds), events)
    }
}
