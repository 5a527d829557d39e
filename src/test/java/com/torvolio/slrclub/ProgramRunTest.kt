package com.torvolio.slrclub

import android.app.Activity
import androidx.activity.ComponentActivity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.isNotDisplayed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performTouchInput
import kotlinx.coroutines.runBlocking
import com.torvolio.slrclub.core.model.UserMemo
import unnamed.AppEvent
import unnamed.AppEventHub
import unnamed.RemoteMemoRepository
import unnamed.SettingsRepository
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import unnamed.FavoriteSetup
import java.io.File

/**
 * The README's start command: starts the application, launches the launcher Activity named in the
 * manifest, lets it settle, prints the texts on the screen and saves a screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SlrclubApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgramRunTest {
    // Drives the compositions of the activities built below, test after test
    @get:Rule val rule = createEmptyComposeRule()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun startsAndShowsTheLauncherActivity() {
        val app = ApplicationProvider.getApplicationContext<SlrclubApp>()
        println("application started: ${app.javaClass.name}, dependency graph: ${GlobalContext.getOrNull() != null}")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        if (launch == null) {
            println("no launcher activity in the manifest")
            return
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<out Activity>
        val (controller, texts) = start(type, launch)
        val decor = controller.get().window.decorView
        println("screen texts: $texts")
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val out = File("target/screen.png")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot ${decor.width}x${decor.height} -> ${out.absolutePath}")
        assertTrue(texts.toString(), board in texts)
        controller.pause().stop().destroy()
    }

    /**
     * On a wide window the favorites pane and the empty detail pane stand side by side; dragging the
     * divider resizes the list pane, and dropping it near the window's edge closes the split.
     */
    @Test
    @Config(qualifiers = "w1000dp-h700dp")
    fun wideWindowShowsTheSplitLayout() {
        val (controller, texts) = start(MainActivity::class.java, null)
        val placeholder = "\uac8c\uc2dc\ubb3c\uc744 \uc120\ud0dd\ud558\uc138\uc694"
        assertTrue(texts.toString(), placeholder in texts)
        assertTrue(texts.toString(), board in texts)

        val settings = GlobalContext.get().get<SettingsRepository>()
        // The activity's own root: at a fresh start the what's-new message is a second one
        fun dragDivider(from: Float, by: Float) = rule.onNode(isRoot() and hasAnyDescendant(hasText(placeholder))).performTouchInput {
            down(Offset(from * density, centerY))
            repeat(10) { moveBy(Offset(by * density / 10, 0f)) }
            up()
        }
        val width = runBlocking { settings.getCurrentSettings().leftPaneWidth }
        dragDivider(width + 4f, 100f)
        rule.waitUntil(5_000) { rule.waitForIdle(); runBlocking { settings.getCurrentSettings().leftPaneWidth } == width + 100 }
        dragDivider(width + 104f, 1000f - width - 104f - 20f)
        rule.waitUntil(5_000) { rule.onAllNodesWithText(placeholder).fetchSemanticsNodes().isEmpty() }
        assertFalse(runBlocking { settings.getCurrentSettings().useSplitPane })
        controller.pause().stop().destroy()
    }

    /** Opening a board from the favorites turns the pager to its list page; back turns it back. */
    @Test
    fun openingABoardShowsItsPageAndBackReturns() {
        val (controller, texts) = start(MainActivity::class.java, null)
        assertTrue(texts.toString(), board in texts)
        rule.onNodeWithText(board).performClick()
        // The favorites page keeps its nodes off screen, so what is displayed is asked
        rule.waitUntil(5_000) { rule.onNodeWithTag("edit_button").isNotDisplayed() }
        (controller.get() as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        rule.waitUntil(5_000) { !rule.onNodeWithTag("edit_button").isNotDisplayed() }
        controller.pause().stop().destroy()
    }

    /** The event hub's events reach the host: a site's memo is stored, and a restart recreates the activity. */
    @Test
    fun hubEventsReachTheHost() {
        val (controller, _) = start(MainActivity::class.java, null)
        val memos = GlobalContext.get().get<RemoteMemoRepository>()
        val memo = UserMemo.Remote(5, "user01", true, "spam")
        // The hub keeps the event until the host collects it; the test sends until the memo lands.
        rule.waitUntil(5_000) { AppEventHub.INSTANCE.sendMemoEvent(memo); rule.waitForIdle(); runBlocking { memos.fetchUserMemo(5, "user01") } == memo }
        val before = controller.get()
        AppEventHub.INSTANCE.sendEvent(AppEvent.Restart)
        rule.waitForIdle()
        assertTrue(before.isDestroyed && controller.get() !== before)
        controller.pause().stop().destroy()
    }

    private val board = FavoriteSetup.getDefaultHeaders().flatMap { it.pages }.first { it.pageName.isNotBlank() }.pageName

    /** Starts the activity and waits up to ten seconds for the default favorites, loaded off the main thread. */
    private fun start(type: Class<out Activity>, intent: Intent?): Pair<ActivityController<out Activity>, List<String>> {
        val controller = Robolectric.buildActivity(type, intent).setup()
        runCatching { rule.waitUntil(10_000) { rule.onAllNodesWithText(board).fetchSemanticsNodes().isNotEmpty() } }
        return controller to screenTexts(controller.get().window.decorView)
    }

    /** Lays the compose roots out (nothing draws them here) and reads their texts. */
    private fun screenTexts(decor: View): List<String> =
        RunningApp.composeRoots(decor).onEach { it.measureAndLayoutForTest() }.flatMap { RunningApp.allTexts(it.semanticsOwner.rootSemanticsNode) }
}
