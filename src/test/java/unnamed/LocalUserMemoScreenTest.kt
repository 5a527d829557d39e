/*
 * Saves two memos through MemoRepository on an in-memory database, then builds
 * LocalUserMemoViewModel and shows LocalUserMemoScreen in a bare ComponentActivity, with
 * AndroidPlatform and the default light theme. It waits up to five seconds for the first memo's
 * text, because the rows load after the first composition, and then checks the texts of the rows.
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
import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import com.torvolio.slrclub.core.model.UserMemo
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The memo list screen shows each memo with its site, user, block mark and text. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalUserMemoScreenTest {
    @get:Rule val rule = createEmptyComposeRule()

    private val driver = AndroidSqliteDriver(Database.schema, ApplicationProvider.getApplicationContext(), null)
    /**
     * MemoRepository reads through MemoLocalDataSource over the user memo DAO of this database.
     */
    private val memos = MemoRepository(MemoLocalDataSource(FavoriteSetup.createFs(driver).userMemoDao))

    @After
    fun tearDown() = driver.close()

    @Test
    fun memoRowsAreShown() {
        runBlocking {
            // Site 5 has a label, while site 77 has none, which is why the second memo shows
            // "deleted".
            memos.saveMemo(UserMemo.Local(-1, 5, "kim", "Kim", true, "do not buy"))
            memos.saveMemo(UserMemo.Local(-1, 77, "lee", null, false, "kind seller"))
        }
        val vm = LocalUserMemoViewModel(memos)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            CompositionLocalProvider(LocalPlatformActions provides AndroidPlatform(activity)) {
                AppTheme(AppColorSchemes.DEFAULT_LIGHT.colors) {
                    // null and three no-op callbacks: only the list itself is under test.
                    LocalUserMemoScreen("user_memo-1", true, rememberLazyListState(), vm, null, {}, {}, {})
                }
            }
        }

        rule.waitUntil(5_000) { rule.onAllNodesWithText("do not buy").fetchSemanticsNodes().isNotEmpty() }
        // The label the app gives site id 5, as in the history tests.
        rule.onNodeWithText("\ud074\ub9ac\uc559").assertExists()
        rule.onNodeWithText("Kim").assertExists()
        // The user id appears in parentheses next to the display name.
        rule.onNodeWithText("(kim)").assertExists()
        // One further parenthesised text; of the two memos only the first has true in its fifth
        // argument.
        rule.onNodeWithText("(\ucc28\ub2e8)").assertExists()
        // A site id no site has is shown as "deleted".
        rule.onNodeWithText("deleted").assertExists()
        // The second memo, which has a null display name, still shows its text.
        rule.onNodeWithText("kind seller").assertExists()
    }
}
