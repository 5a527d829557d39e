package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.click
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performTouchInput
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import com.torvolio.slrclub.RunningApp
import com.torvolio.slrclub.SlrclubApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** A video of an article plays inline, under its controls, with the autoplay setting and the video's mute flag. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SlrclubApp::class)
class InlineVideoTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val app = RunningApp(rule)

    @After
    fun tearDown() = app.close()

    /** The player of the video on the screen, once there is one other than [before]. */
    private fun player(before: Player? = null): Player {
        fun players() = playerViews(app.controller.get().window.decorView).mapNotNull { it.player }.filter { it !== before }
        rule.waitUntil(10_000) { rule.waitForIdle(); players().isNotEmpty() }
        return players().single()
    }

    /** Taps the video's "이미지 보기" by its click action (the page may still be sliding in, which turns a touch into a drag). */
    private fun showVideo() {
        app.waitFor("이미지 보기")
        rule.onAllNodesWithText("이미지 보기", substring = true).onFirst().performSemanticsAction(SemanticsActions.OnClick)
    }

    /** Sets the autoplay setting as the settings dialog does (off the main thread) and waits until it is stored. */
    private fun setAutoPlay(on: Boolean) {
        val settings = GlobalContext.get().get<SettingsRepository>()
        fun current() = runBlocking { settings.getCurrentSettings().useVideoAutoPlay }
        if (current() != on) CoroutineScope(Dispatchers.IO).launch { settings.toggleVideoAutoPlay() }
        rule.waitUntil(5_000) { rule.waitForIdle(); current() == on }
    }

    @Test
    fun playsInlineWithTheAutoplaySettingAndTheVideosMuteFlag() {
        app.start("자유" to "https://damoang.net/free")
        setAutoPlay(false)
        app.openBoard("자유", "동영상 샘플 글")
        app.tap("동영상 샘플 글")
        showVideo()
        var player = player()
        // The player plays the video the site served, from the file cache.
        val played = File(player.currentMediaItem!!.localConfiguration!!.uri.path!!)
        assertArrayEquals(File("stubs/sites/samples/damoang.net/data/video/sample.mp4").readBytes(), played.readBytes())
        // Without autoplay it waits, muted (the video's flag starts set), with its controls shown.
        assertFalse(player.playWhenReady)
        assertEquals(0f, player.volume)
        rule.onNodeWithContentDescription("Menu").assertExists()
        rule.onNodeWithContentDescription("Play").performClick()
        assertTrue(player.playWhenReady)
        // A long press toggles the video's mute flag (stored with the article), which the player follows.
        rule.onNodeWithTag("video_player").performTouchInput { longClick(Offset(8f, 8f)) }
        rule.waitUntil(5_000) { rule.waitForIdle(); player.volume == 1f }

        // With autoplay the reopened article's video plays at once, its controls hidden until a tap.
        setAutoPlay(true)
        (app.controller.get() as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        app.tap("동영상 샘플 글")
        showVideo()
        player = player(before = player)
        assertTrue(player.playWhenReady)
        assertTrue(rule.onAllNodesWithContentDescription("Pause").fetchSemanticsNodes().isEmpty())
        // A tap shows them for three seconds; the clock is moved by hand, past the long-press wait only.
        rule.mainClock.autoAdvance = false
        rule.onNodeWithTag("video_player").performTouchInput { click(center) }
        rule.mainClock.advanceTimeBy(1000)
        rule.onNodeWithContentDescription("Pause").performClick()
        assertFalse(player.playWhenReady)
        rule.mainClock.autoAdvance = true
    }

    private fun playerViews(v: View): List<PlayerView> =
        (if (v is PlayerView) listOf(v) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { playerViews(v.getChildAt(it)) } else emptyList())
}
