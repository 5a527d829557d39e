package unnamed

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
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

/** The favorites screen over a new database shows the default groups and boards (job 8). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FavoritesScreenTest {
    @get:Rule val rule = createEmptyComposeRule()
    @get:Rule val tmp = TemporaryFolder()

    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    @Suppress("UNCHECKED_CAST")
    private val driver = AndroidSqliteDriver(FavoritesSyncer.instance as SqlSchema<QueryResult.Value<Unit>>, activity, null)
    private val stores by lazy { TestStores(tmp.root) }
    private val model by lazy {
        TrackViewModel(favoriteRepository(FavoriteSetup.createFs(driver), tmp.root), SettingsRepository(stores.open(), JsonConfig.json, tmp.root.path))
    }

    @After
    fun tearDown() {
        model.viewModelScope.cancel()
        stores.close()
        driver.close()
    }

    @Test
    fun defaultFavoritesAreListedAndOpenTheirBoard() {
        val opened = mutableListOf<Pair<String, String>>()
        activity.setContent {
            CompositionLocalProvider(LocalPlatformActions provides AndroidPlatform(activity)) {
                AppTheme(AppColorSchemes.DEFAULT_LIGHT.colors) {
                    FavoritesScreen("favorites-0", true, rememberLazyListState(), model, null, null, {}, { url, name -> opened += url to name }, {}, {}, {})
                }
            }
        }
        rule.waitUntil(5_000) { rule.onAllNodesWithTag("favorite_item").fetchSemanticsNodes().isNotEmpty() }

        val defaults = FavoriteSetup.getDefaultHeaders()
        // Header names are unique, so defaults sharing a name are one group.
        assertEquals(defaults.map { it.name }.distinct().size, rule.onAllNodesWithTag("favorite_header").fetchSemanticsNodes().size)
        val named = defaults.flatMap { it.pages }.first { it.pageName.isNotBlank() }
        rule.onNodeWithTag("favorite_list").performScrollToNode(hasText(named.pageName))
        rule.onNodeWithText(named.pageName).performClick()
        rule.waitForIdle()
        assertEquals(listOf(named.url to named.pageName), opened)
    }
}
