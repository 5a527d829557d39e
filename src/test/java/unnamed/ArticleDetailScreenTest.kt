/*
 * DetailFixture starts a local server without images and provides the view model, context and
 * image loader. The test composes ArticleDetailScreen inside AppTheme, supplying platform actions
 * and that image loader. It waits up to 15 s for the title, which loads asynchronously. It then
 * scrolls the list tagged detail_list to the first comment and checks that the comment is
 * displayed.
 */
package unnamed

import android.app.Application
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasText
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.assertIsDisplayed
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The detail screen as AppContent calls it, over the 82cook loader and a real database.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ArticleDetailScreenTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The fixture is lazy because tmp exists only once the TemporaryFolder rule has run.
     */
    private val detail by lazy { DetailFixture(tmp) }

    @After
    fun tearDown() = detail.close()

    @Test
    fun showsTheTitleAndAComment() {
        detail.startServer(withImages = false)
        val viewModel = detail.viewModel()
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            AppTheme(AppColorSchemes.DEFAULT_LIGHT.colors) {
                CompositionLocalProvider(
                    LocalPlatformActions provides AndroidPlatform(detail.context),
                    LocalImageLoader provides detail.imageLoader,
                ) {
                    // The first argument joins article key 3 and the article URL as "3-<url>".
                    // Every callback is a no-op except the one that returns true.
                    ArticleDetailScreen(
                        "3-${detail.articleUrl}", 3, detail.articleUrl, rememberLazyListState(), true, true, null, {},
                        viewModel, { true }, {}, {}, { _, _ -> }, { _, _ -> }, {}, {}, {}, {}, { _, _ -> }, { _, _, _, _ -> },
                    )
                }
            }
        }

        // The node count is polled because onNodeWithText throws while the title has not loaded
        // yet.
        compose.waitUntil(15_000) { compose.onAllNodesWithTextCount("샘플 첫 글입니다") > 0 }
        compose.onNodeWithText("샘플 첫 글입니다").assertIsDisplayed()
        // Comments sit below the body in the lazy list and may not be composed yet. So the list is
        // scrolled to the comment before it is checked as displayed.
        compose.onNodeWithTag("detail_list").performScrollToNode(hasText("첫 번째 댓글입니다.", substring = true))
        compose.onNodeWithText("첫 번째 댓글입니다.", substring = true).assertIsDisplayed()
    }

    private fun androidx.compose.ui.test.junit4.ComposeTestRule.onAllNodesWithTextCount(text: String) =
        onAllNodes(hasText(text)).fetchSemanticsNodes().size
}
