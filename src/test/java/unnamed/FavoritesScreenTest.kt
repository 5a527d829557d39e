/*
 * Shows FavoritesScreen in a Robolectric activity over a TrackViewModel whose repositories sit on
 * a fresh in-memory database and temporary files. show() sets the content and waits for the
 * asynchronous load to draw a favorite item. The tests then read the view model's Success state to
 * compare what the screen did with the stored groups.
 */
package unnamed

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.viewModelScope
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlSchema
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The favorites screen over a new database shows the default groups and boards. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FavoritesScreenTest {
    @get:Rule val rule = createEmptyComposeRule()
    @get:Rule val tmp = TemporaryFolder()

    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    @Suppress("UNCHECKED_CAST")
    private val driver = AndroidSqliteDriver(FavoritesSyncer.instance as SqlSchema<QueryResult.Value<Unit>>, activity, null)
    private val stores by lazy { TestStores(tmp.root) }
    /**
     * Lazy, so tmp.root and the stores are touched only inside a test, after the folder rule has
     * run.
     */
    private val model by lazy {
        TrackViewModel(favoriteRepository(FavoriteSetup.createFs(driver), tmp.root), SettingsRepository(stores.open(), JsonConfig.json, tmp.root.path))
    }

    @After
    fun tearDown() {
        // Nothing clears this view model, so its coroutines are cancelled here before the database
        // under them is closed.
        model.viewModelScope.cancel()
        stores.close()
        driver.close()
    }

    private fun show(onPageClick: (String, String) -> Unit = { _, _ -> }) {
        activity.setContent {
            CompositionLocalProvider(LocalPlatformActions provides AndroidPlatform(activity)) {
                AppTheme(AppColorSchemes.DEFAULT_LIGHT.colors) {
                    FavoritesScreen("favorites-0", true, rememberLazyListState(), model, null, null, {}, onPageClick, {}, {}, {})
                }
            }
        }
        // Loading is asynchronous, so this waits up to five seconds for at least one item.
        rule.waitUntil(5_000) { rule.onAllNodesWithTag("favorite_item").fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * Throws a ClassCastException if the state is not Success yet, so call it only after a wait.
     */
    private fun groups() = (model.uiState.value as FavoritesUiState.Success).groups

    @Test
    fun defaultFavoritesAreListedAndOpenTheirBoard() {
        val opened = mutableListOf<Pair<String, String>>()
        show { url, name -> opened += url to name }

        val defaults = FavoriteSetup.getDefaultHeaders()
        // Header names are unique, so defaults sharing a name are one group.
        assertEquals(defaults.map { it.name }.distinct().size, rule.onAllNodesWithTag("favorite_header").fetchSemanticsNodes().size)
        val named = defaults.flatMap { it.pages }.first { it.pageName.isNotBlank() }
        // The list is lazy, so the page must be scrolled into view before it can be clicked.
        rule.onNodeWithTag("favorite_list").performScrollToNode(hasText(named.pageName))
        rule.onNodeWithText(named.pageName).performClick()
        rule.waitForIdle()
        // The click callback gets the page's URL and name, in that order.
        assertEquals(listOf(named.url to named.pageName), opened)
    }

    /** In edit mode a group is renamed through its dialog and a board is dragged below the next one. */
    @Test
    fun groupIsRenamedAndBoardMovedFromTheScreen() {
        show()
        rule.onNodeWithTag("edit_button").performClick()
        // Clicks the first node with this label, which belongs to the first group.
        rule.onAllNodesWithText("\uc774\ub984\ubcc0\uacbd").onFirst().performClick()
        rule.onNode(hasSetTextAction()).performTextReplacement("renamed")
        // Waits until the button with this label is enabled after the text change.
        rule.waitUntil(5_000) { rule.onAllNodes(hasText("\uc800\uc7a5") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("\uc800\uc7a5").performClick()
        // The name typed as 'renamed' must be shown and stored as 'RENAMED'.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("RENAMED").fetchSemanticsNodes().isNotEmpty() }
        assertEquals("RENAMED", groups().first().name)

        val before = groups().first().pages.map { it.url }
        rule.onAllNodesWithContentDescription("Drag handle", useUnmergedTree = true).onFirst().performTouchInput {
            down(center)
            // Ten steps of a fifth of the handle's height drag it twice its height downward.
            repeat(10) { moveBy(Offset(0f, height / 5f)) }
            up()
        }
        // Calling waitForIdle inside the condition lets the drop settle before the pages are read
        // again.
        rule.waitUntil(5_000) { rule.waitForIdle(); groups().first().pages.map { it.url } != before }
        // The first two pages must have swapped, with the rest unchanged.
        assertEquals(listOf(before[1], before[0]) + before.drop(2), groups().first().pages.map { it.url })
    }
}
