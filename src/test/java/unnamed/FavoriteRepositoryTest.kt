/*
 * Runs FavoriteRepository over a fresh in-memory database for each test and checks groups and
 * pages through the repository's own calls. The tests cover creation, insertion after a given
 * group, adding a page, swapping, removal, and the priority a group gets between two neighbours.
 */
package unnamed

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FavoriteRepositoryTest {
    private val driver = AndroidSqliteDriver(Database.schema, ApplicationProvider.getApplicationContext(), null)
    private val repository = FavoriteRepository(FavoriteSetup.createFs(driver).favoriteDao)

    @After
    fun closeDriver() = driver.close()

    /**
     * Group names in the order loadAllCollections returns them.
     */
    private fun names() = repository.loadAllCollections().map { it.name }

    @Test
    fun groupIsAddedReorderedAndRemoved() {
        repository.createCollection("News")
        val news = repository.getCollectionByName("News")!!
        repository.insertCollectionAfter("Deals", news)
        // The PageDraft fields given by name must come back unchanged on the loaded page.
        repository.addPage(news, PageDraft(pageName = "Free board", domainName = "clien", url = "https://www.clien.net/service/board/park"))

        val loaded = repository.loadAllCollections()
        assertEquals(listOf("News", "Deals"), loaded.map { it.name })
        val page = loaded[0].pages.single()
        assertEquals(listOf("Free board", "clien", "https://www.clien.net/service/board/park"), listOf(page.pageName, page.domainName, page.url))
        assertTrue(page.isLast)
        // The item found by URL must equal the loaded one once headerId and isLast are set as the
        // loaded page has them.
        assertEquals(page, repository.getItemByKey(page.url)!!.copy(headerId = news.id, isLast = true))

        repository.swapCollections(loaded[0], loaded[1])
        assertEquals(listOf("Deals", "News"), names())

        repository.removeCollection(repository.getCollectionByName("News")!!)
        assertEquals(listOf("Deals"), names())
        // Removing the group also removes its page.
        assertEquals(null, repository.getItemByKey(page.url))
    }

    @Test
    fun newGroupGoesBetweenItsNeighbours() {
        repository.createCollection("A")
        repository.insertCollectionAfter("C", repository.getCollectionByName("A")!!)
        // C already follows A, so B, inserted after A, lands between them.
        repository.insertCollectionAfter("B", repository.getCollectionByName("A")!!)
        assertEquals(listOf("A", "B", "C"), names())
        // The exact priority the repository gives the inserted group, with zero tolerance.
        assertEquals(250.0, repository.getCollectionByName("B")!!.priority, 0.0)
    }
}
