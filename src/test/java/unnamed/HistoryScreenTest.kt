/*
 * Runs two Robolectric UI tests of the history screen, each seeding a row with insertArticle
 * before the screen reads it. The first builds the screen itself in a bare ComponentActivity, with
 * a SearchViewModel over a HistoryRepository on an in-memory database. It records which entry the
 * open callback receives, then deletes everything through the dialog. The second starts the whole
 * app with RunningApp and SlrclubApp, and inserts its row into the Database taken from Koin before
 * the app starts.
 */
package unnamed

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import com.torvolio.slrclub.RunningApp
import com.torvolio.slrclub.SlrclubApp
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** The history screen: visits under their date, opening one, and delete all through the dialog. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HistoryScreenTest {
    /**
     * An empty rule: each test supplies its own activity, built by Robolectric in one test and by
     * RunningApp in the other.
     */
    @get:Rule val rule = createEmptyComposeRule()

    private val driver = AndroidSqliteDriver(Database.schema, ApplicationProvider.getApplicationContext(), null)
    private val queries = FavoriteSetup.createFs(driver).historyDao

    @After
    fun tearDown() = driver.close()

    /**
     * Polls the semantics tree for up to five seconds, because rows arrive from a flow after the
     * first composition.
     */
    private fun waitForText(text: String) =
        rule.waitUntil(5_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun visitsAreShownUnderTheirDateAndDeletedAll() {
        // One visit made now, on site 5, with a comment count of "2".
        queries.insertArticle("5_free_1", TimeUtil.now(), 5, "Lens today", "https://site/5_free_1", "2", "u", "Lee", null, null)
        val vm = SearchViewModel(HistoryRepository(HistoryDao(queries)))
        val opened = mutableListOf<HistoryEntry>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            CompositionLocalProvider(LocalPlatformActions provides AndroidPlatform(activity)) {
                AppTheme(AppColorSchemes.DEFAULT_LIGHT.colors) {
                    // Of the callbacks, the one after the null argument receives the tapped entry
                    // and is recorded in opened; the others do nothing here.
                    HistoryScreenRoot("history-1", true, rememberLazyListState(), vm, false, null, {}, { opened += it }, {}, {})
                }
            }
        }

        waitForText("Lens today")
        // The date header uses the pattern "yyyy. MM. dd" in the device zone, so the expected text
        // is computed the same way rather than fixed, and the test passes on any day.
        val today = LocalDate.now(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("yyyy. MM. dd"))
        rule.onNodeWithText(today).assertExists()
        // The row shows the label the app uses for site id 5, then the author name.
        rule.onNodeWithText("\ud074\ub9ac\uc559").assertExists()
        rule.onNodeWithText("Lee").assertExists()

        rule.onNodeWithText("Lens today").performClick()
        // Lets the click be handled before opened is read.
        rule.waitForIdle()
        assertEquals(listOf("https://site/5_free_1"), opened.map { it.url })

        // 전체 삭제 (delete all) opens the dialog; 확인 (OK) deletes and closes it.
        rule.onNodeWithText("\uc804\uccb4 \uc0ad\uc81c").performClick()
        rule.onNodeWithText("\ud655\uc778").performClick()
        // Waits until the deletion has reached the screen, which shows this text once it has.
        waitForText("\uc800\uc7a5\ub41c \ub370\uc774\ud130\uac00 \uc5c6\uc2b5\ub2c8\ub2e4")
        rule.onNodeWithText("Lens today").assertDoesNotExist()
        // The dialog's button being gone shows the dialog closed after confirming.
        rule.onNodeWithText("\ud655\uc778").assertDoesNotExist()
    }

    /** Through the running app: 방문기록 shows a visit whose author is NULL, as an upgraded database holds. */
    @Test
    @Config(application = SlrclubApp::class)
    fun aVisitWithoutAnAuthorIsShown() {
        // The app is closed in finally, so a failed wait still shuts it down.
        val app = RunningApp(rule)
        try {
            // Inserted before start, with null in the author column, so the first load already
            // contains it.
            GlobalContext.get().get<Database>().historyDao
                .insertArticle("5_free_2", TimeUtil.now(), 5, "No author", "https://site/5_free_2", "2", "u", null, null, null)
            app.start()
            // Taps the tab named in the doc comment.
            app.tap("\ubc29\ubb38\uae30\ub85d")
            app.waitFor("No author")
        } finally {
            app.close()
        }
    }
}
