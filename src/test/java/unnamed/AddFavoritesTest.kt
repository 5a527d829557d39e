/*
 * Adds boards to a favorites group in two ways. One taps a catalogue entry in AddFavoritesDialog
 * and saves; the other validates a URL through UrlViewModel against a LocalSite serving a sample
 * board list and then adds it. Each test first saves a single empty group "Deals" and later reads
 * its pages back with pagesOf. Saves complete asynchronously, so the tests poll with waitUntil
 * before asserting. OneSiteRouter hands back one loader and one fixed page type for every URL.
 * That lets the last test refuse a CONTENT URL before any request is sent.
 */
package unnamed

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import com.torvolio.slrclub.core.model.SimpleFavorite
import com.torvolio.slrclub.core.network.loader.LocalSite
import com.torvolio.slrclub.core.network.loader.SlrClubLoader2
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.SettingsTestWorld.Companion.waitUntil

/** Boards added to a favorites group from the site catalogue and by URL. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AddFavoritesTest {
    @get:Rule val tmp = TemporaryFolder()

    @get:Rule val rule = createEmptyComposeRule()

    /**
     * The world is lazy because tmp.root only exists once the TemporaryFolder rule has run, which
     * happens after the property initializers.
     */
    private val world by lazy { SettingsTestWorld(tmp.root) }

    @After fun tearDown() = world.close()

    /**
     * Loads every header and keeps the one named group. single throws if there are no matches or
     * more than one.
     */
    private fun pagesOf(group: String) = runBlocking { world.favorites.loadHeaders() }.single { it.name == group }.pages

    @Test
    @Config(qualifiers = "w480dp-h900dp") // the dialog's 480dp list and its buttons fit
    fun boardPickedFromTheCatalogueLandsInTheGroup() {
        runBlocking { world.favorites.saveHeaders(listOf(SimpleFavorite.Header("Deals", emptyList()))) }
        val viewModel = AddFavoritesViewModel(world.favorites, "Deals")
        var dismissed = false
        // A bare ComponentActivity is enough; the empty compose rule finds whatever content is set
        // on it.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { AddFavoritesDialog(viewModel) { dismissed = true } }
        val jirum = "https://www.clien.net/service/board/jirum"

        rule.onNodeWithTag("add_fav_item_$jirum").performClick()
        rule.onNodeWithTag("add_fav_save_button").performClick()
        // Saving is asynchronous, so the test waits for the group to gain a page before checking
        // the dismiss flag.
        waitUntil { pagesOf("Deals").isNotEmpty() }

        assertTrue(dismissed)
        // The catalogue entry is stored with the site name 클리앙, the board name jirum and the board
        // URL.
        assertEquals(listOf(SimpleFavorite.Page("클리앙", "jirum", jirum)), pagesOf("Deals"))
    }

    @Test
    fun boardCheckedByUrlLandsInTheGroupUnderItsName() {
        runBlocking { world.favorites.saveHeaders(listOf(SimpleFavorite.Header("Deals", emptyList()))) }
        LocalSite().use { site ->
            site.html("/bbs/board.php?bo_table=deal", "/loaders/dealbada/list.html")
            val url = "${site.base}/bbs/board.php?bo_table=deal"
            val viewModel = UrlViewModel(OneSiteRouter(SlrClubLoader2(site.client, LocalSite.parserConfig())), world.favorites, ErrorCallback())

            viewModel.validate(url)
            // validate fetches the page through the router's loader. On success it moves uiState
            // to Success, carrying the URL and the board title read from the page.
            waitUntil { viewModel.uiState.value is UrlState.Success }
            val found = viewModel.uiState.value as UrlState.Success
            assertEquals(UrlState.Success(url, "핫딜"), found)

            // addUser stores the found URL and title under the group. The site name 딜바다 appears on
            // the saved page next to the title 핫딜.
            viewModel.addUser("Deals", found.url, found.title)
            waitUntil { pagesOf("Deals").isNotEmpty() }
            assertEquals(listOf(SimpleFavorite.Page("딜바다", "핫딜", url)), pagesOf("Deals"))
        }
    }

    @Test
    fun pageThatIsNoBoardListIsRefused() = LocalSite().use { site ->
        val router = OneSiteRouter(SlrClubLoader2(site.client, LocalSite.parserConfig()), PageType.CONTENT)
        val viewModel = UrlViewModel(router, world.favorites, ErrorCallback())

        viewModel.validate("${site.base}/bbs/board.php?bo_table=deal&wr_id=5")
        waitUntil { viewModel.uiState.value is UrlState.Error }
        // No request reached the site, so the refusal was made from the page type alone, before
        // any fetch.
        assertTrue(site.requests.isEmpty())
    }

    /** The router's part for one site: every URL is that site's page of the given type. */
    private class OneSiteRouter(private val loader: DefaultDataSource, private val type: PageType = PageType.LIST) : RepositoryFactory {
        override fun resolvePageType(url: String) = type
        override fun normalizeUrl(url: String) = url
        override fun isSupportedUrl(url: String) = true
        override fun getLoader(url: String) = loader
    }
}
