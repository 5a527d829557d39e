package com.torvolio.slrclub

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.torvolio.slrclub.core.model.SimpleFavorite
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import sites.SiteServer
import unnamed.AppDependencies
import unnamed.FavoriteRepository2
import unnamed.LOCAL_SITES_PROPERTY
import java.nio.file.Path
import java.nio.file.Paths

/**
 * The program as a user meets it: the stand-in site server (stubs/sites) behind the app's HTTP
 * client, the favorites set to the given boards, MainActivity started and its screen read.
 * Use with `@Config(application = SlrclubApp::class)` and a `createEmptyComposeRule()`; [close] in @After.
 * [samples] is the server's sample directory (a copy lets a test change what it serves).
 */
class RunningApp(private val rule: ComposeTestRule, samples: Path = Paths.get("stubs/sites/samples")) : AutoCloseable {
    val sites: SiteServer = SiteServer.start(samples, 0)
    lateinit var controller: ActivityController<MainActivity>

    init {
        System.setProperty(LOCAL_SITES_PROPERTY, sites.url())
    }

    /**
     * Sets the favorites to one group of [boards] (name to URL) and starts MainActivity; waits until
     * the first board shows.
     */
    fun start(vararg boards: Pair<String, String>): RunningApp {
        if (boards.isNotEmpty()) runBlocking {
            GlobalContext.get().get<FavoriteRepository2>()
                .saveHeaders(listOf(SimpleFavorite.Header("test", boards.map { (name, url) -> SimpleFavorite.Page("", name, url) })))
        }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        boards.firstOrNull()?.let { waitFor(it.first) }
        return this
    }

    /** Waits up to ten seconds for a node whose text holds [text]. */
    fun waitFor(text: String, timeoutMillis: Long = 10_000) =
        rule.waitUntil(timeoutMillis) { rule.waitForIdle(); rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /** Taps the first node whose text holds [text], once it shows. */
    fun tap(text: String) {
        waitFor(text)
        rule.onAllNodesWithText(text, substring = true).onFirst().performClick()
        rule.waitForIdle()
    }

    /** Opens the favorite board [name], then waits for [expect] (a text of its list) to show. */
    fun openBoard(name: String, expect: String) {
        tap(name)
        waitFor(expect)
    }

    /** The texts of every compose root of the activity, laid out first (nothing draws them here). */
    fun texts(): List<String> = composeRoots(controller.get().window.decorView)
        .onEach { it.measureAndLayoutForTest() }.flatMap { allTexts(it.semanticsOwner.rootSemanticsNode) }

    override fun close() {
        if (::controller.isInitialized) controller.pause().stop().destroy()
        settleSettingsStore()
        System.clearProperty(LOCAL_SITES_PROPERTY)
        sites.stop()
        stopKoin()
    }

    /**
     * Lets the settings store finish the edits the program started. The store is one per process
     * (a static delegate), and an edit's change runs in its caller's context: a change left queued
     * on the main looper when the test ends is dropped with the looper's queue and blocks the
     * store's writes in every later test. An empty edit, queued behind them, tells when they are done.
     */
    private fun settleSettingsStore() {
        val store = AppDependencies.getDataStore(ApplicationProvider.getApplicationContext())
        val done = CoroutineScope(Dispatchers.IO).async { store.edit { } }
        val deadline = System.currentTimeMillis() + 10_000
        while (!done.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    companion object {
        fun composeRoots(v: View): List<ViewRootForTest> =
            (if (v is ViewRootForTest) listOf(v) else emptyList()) +
                (if (v is ViewGroup) (0 until v.childCount).flatMap { composeRoots(v.getChildAt(it)) } else emptyList())

        fun allTexts(node: SemanticsNode): List<String> =
            (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
                node.children.flatMap { allTexts(it) }
    }
}
