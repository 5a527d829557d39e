/*
 * Seeds two bookmarks into an in-memory database and renders BookmarkScreen over SearchViewModel2
 * in a Robolectric activity. The same ArticleDataSource that seeds the rows is read at the end, so
 * the test checks the database as well as the screen. The single test runs in order: rows appear,
 * tapping one records it through the open callback, then select, select all and delete empty both
 * the screen and the table.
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
import androidx.compose.ui.test.isOn
import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import com.torvolio.slrclub.core.model.BookmarkData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The bookmark screen: its rows, opening one, and select all + delete from the bottom bar. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookmarkScreenTest {
    @get:Rule val rule = createEmptyComposeRule()
    @get:Rule val tmp = TemporaryFolder()

    /**
     * The null name makes the database in-memory, so each test instance starts with an empty
     * table.
     */
    private val driver = AndroidSqliteDriver(Database.schema, ApplicationProvider.getApplicationContext(), null)
    private val bookmarks = ArticleDataSource(FavoriteSetup.createFs(driver).bookmarkDao)
    /**
     * Lazy so tmp.root is read only after the TemporaryFolder rule has created it.
     */
    private val stores by lazy { TestStores(tmp.root) }

    @After
    fun tearDown() {
        stores.close()
        driver.close()
    }

    private fun waitForText(text: String) =
        rule.waitUntil(5_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun rowsAreShownOpenedAndDeletedAfterSelectAll() {
        bookmarks.saveArticle("5_park_1", 5, "Camera lens review", "https://site/park/1")
        bookmarks.saveArticle("5_park_2", 5, "Weekend photos", "https://site/park/2")
        // The view model reads through ArticleRepository over the same data source that was just
        // seeded.
        val vm = SearchViewModel2(ArticleRepository(bookmarks, TestRouter()), SettingsRepository(stores.open(), JsonConfig.json, "/downloads"))
        val opened = mutableListOf<BookmarkData>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            CompositionLocalProvider(LocalPlatformActions provides AndroidPlatform(activity)) {
                AppTheme(AppColorSchemes.DEFAULT_LIGHT.colors) {
                    // The second argument and the open callback are the ones the test depends on;
                    // tapping a row appends its BookmarkData to opened.
                    BookmarkScreen("bookmark-1", true, rememberLazyListState(), vm, null, {}, { opened += it }, {}, {}, {})
                }
            }
        }

        // Waiting for the first title covers the view model's asynchronous load from the database.
        waitForText("Camera lens review")
        rule.onNodeWithText("Weekend photos").assertExists()
        // Two nodes carry this label, which matches the two seeded rows.
        assertEquals(2, rule.onAllNodesWithText("\ud074\ub9ac\uc559").fetchSemanticsNodes().size)

        rule.onNodeWithText("Camera lens review").performClick()
        rule.waitForIdle()
        // Only the tapped row reaches the callback, and its URL is the one saved for it.
        assertEquals(listOf("https://site/park/1"), opened.map { it.url })

        // 선택 (select) → 전체선택 (select all) → 선택삭제 (delete selected)
        rule.onNodeWithText("\uc120\ud0dd").performClick()
        rule.onNodeWithText("\uc804\uccb4\uc120\ud0dd").performClick()
        // The selection is read from the database first; both rows' boxes get checked.
        rule.waitUntil(5_000) { rule.onAllNodes(isOn()).fetchSemanticsNodes().size == 2 }
        // Runs only after both boxes are checked, so the deletion covers both rows.
        rule.onNodeWithText("\uc120\ud0dd\uc0ad\uc81c").performClick()
        // Waits for the text the screen shows once the list has been emptied.
        waitForText("\uc800\uc7a5\ub41c \ub370\uc774\ud130\uac00 \uc5c6\uc2b5\ub2c8\ub2e4")
        rule.onNodeWithText("Camera lens review").assertDoesNotExist()
        // The table is empty too, so the deletion went through the data source and not only the
        // screen.
        assertEquals(emptyList<BookmarkData>(), bookmarks.fetchRecent())
    }
}
