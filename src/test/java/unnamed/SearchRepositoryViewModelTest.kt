/*
 * Checks how the keyword store behind search history and suggestions normalises and separates
 * entries, over a real SQLite schema under Robolectric. The test drives SearchRepositoryViewModel
 * over SearchRepository over the database's keywordDao and then reads each list back.
 */
package unnamed

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchRepositoryViewModelTest {
    /**
     * With a null name, the SQLDelight Android driver opens an in-memory database, so each test
     * instance starts with empty tables.
     */
    private val driver = AndroidSqliteDriver(Database.schema, ApplicationProvider.getApplicationContext(), null)
    private val keywords = SearchRepositoryViewModel(SearchRepository(FavoriteSetup.createFs(driver).keywordDao))

    @After
    fun closeDriver() = driver.close()

    @Test
    fun keywordsAreNormalisedAndKeptPerList() = runBlocking {
        keywords.saveSearchQuery(" spam ")
        keywords.saveSearchQuery("SPAM")
        keywords.insertSearchQuery("lens")
        // Both saves collapse to one entry, because " spam " is trimmed and upper-cased to "SPAM".
        // "lens", added by insertSearchQuery, goes to a separate list and not into history.
        assertEquals(listOf("SPAM"), keywords.loadSearchHistory())

        keywords.replaceAll(listOf("CAMERA", "SALE"))
        assertEquals(listOf("CAMERA", "SALE"), keywords.loadSuggestions())
        keywords.removeSearchQuery("spam")
        // Removing "spam" in lower case still clears the stored "SPAM", so the argument is
        // normalised the same way on removal.
        assertEquals(emptyList<String>(), keywords.loadSearchHistory())
    }
}
