/*
 * Renders UserInfoScreen for a fixed user and checks the text shown for each outcome of the
 * loader's requestLogin. show builds a loader whose requestLogin returns the given pairs, or falls
 * back to the base class when none are given. A router sends every link to that loader, and the
 * screen is set in a Robolectric activity. waitFor polls the semantics tree for up to five
 * seconds, then asserts the text is displayed.
 */
package unnamed

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsDisplayed
import com.torvolio.slrclub.core.model.ArticleListPage
import com.torvolio.slrclub.core.model.CommentResult
import com.torvolio.slrclub.core.model.User
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The author-info sheet (UserInfoScreenKt) over a UserInfoViewModel and a loader.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserInfoScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun show(info: (suspend () -> List<Pair<String, String>>)?) {
        val loader = object : DefaultDataSource() {
            // A null info falls back to DefaultDataSource's own requestLogin; the last test
            // expects its error to appear as "Not implemented".
            override suspend fun requestLogin(userId: String, referer: String) = info?.invoke() ?: super.requestLogin(userId, referer)
            override suspend fun fetchBatch(article: ArticleDetail, page: Int): CommentResult = error("unused")
            override suspend fun fetchDetail(url: String): ArticleDetail = error("unused")
            override suspend fun fetchSummary(url: String): ArticleListPage = error("unused")
            override val sourceName = "test"
        }
        val router = object : RepositoryFactory {
            override fun resolvePageType(url: String) = PageType.CONTENT
            override fun normalizeUrl(url: String): String? = url
            override fun isSupportedUrl(url: String) = true
            override fun getLoader(url: String): DefaultDataSource = loader
        }
        val viewModel = UserInfoViewModel("https://example.com/read/1", User("u1", "nick"), router)
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            AppTheme(AppColorSchemes.DEFAULT_LIGHT.colors) { UserInfoScreen(viewModel = viewModel) }
        }
    }

    private fun waitFor(text: String) {
        // The info arrives after composition, so the test polls first; onNodeWithText alone could
        // fail before the text appears.
        compose.waitUntil(5_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(text).assertIsDisplayed()
    }

    @Test
    fun listsWhatTheSiteTells() {
        show { listOf("레벨" to "7") }
        waitFor("레벨")
        waitFor("7")
    }

    @Test
    fun emptyInfoShowsNone() {
        show { emptyList() }
        // An empty list shows the text 없음 in place of rows.
        waitFor("없음")
    }

    @Test
    fun loaderWithoutUserInfoShowsItsError() {
        show(null)
        waitFor("Not implemented")
    }
}
