/*
 * Checks how the parser config container parses its JSON, which of its three loaders it calls, and
 * whether per-domain views see later refreshes. The loaders are lambdas that append their name to
 * calls and return documents of version 1 (stored), 2 (remote) and 0 (asset). From that, the tests
 * can tell both the call order and which document is live. The last test parses the bundled asset
 * file from the source tree and checks that each domain group holds certain selector keys.
 */
package unnamed

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ParserConfigContainerTest {
    // the app's own start begins the global graph in each test
    @After
    fun tearDown() = stopKoin()

    /**
     * Example for config(3, "ul > li"): group 17 parses to list_row → "ul > li" and detail_link →
     * null (the entry has no value). Group 5 has no entries and parses to an empty map.
     */
    private fun config(version: Int, row: String) =
        """{"version":$version,"groups":[{"id":17,"entries":[{"key":"list_row","value":"$row"},{"key":"detail_link"}]},{"id":5}]}"""

    private val calls = mutableListOf<String>()
    /**
     * A var, so a test can change what the remote loader answers between refreshes.
     */
    private var remote = config(2, "li.remote")
    private val container = ParserConfigContainer(
        storedLoader = { calls += "stored"; config(1, "li.stored") },
        remoteLoader = { calls += "remote"; remote },
        assetLoader = { calls += "asset"; config(0, "li.asset") },
        json = json,
    )

    @Test
    fun parsesGroupsPerDomainAndLooksUpByVersionView() {
        val (configs, version) = container.parseConfig(config(3, "ul > li"))
        assertEquals(3, version)
        assertEquals(mapOf("list_row" to "ul > li", "detail_link" to null), configs[17])
        assertEquals(emptyMap<String, String?>(), configs[5])
        // Blank or malformed input gives an empty map and a null version rather than an exception.
        assertEquals(emptyMap<Int, Map<String, String?>>() to null, container.parseConfig(" "))
        assertEquals(emptyMap<Int, Map<String, String?>>() to null, container.parseConfig("{not json"))
    }

    @Test
    fun loadsOnceFromStoreOrAssetAndViewsSeeLaterRefreshes() = runBlocking {
        // Only "stored" is recorded. Once the container has loaded, the second call does nothing,
        // even though it asks for the asset.
        container.loadConfig(fromAsset = false)
        container.loadConfig(fromAsset = true)
        assertEquals(listOf("stored"), calls)
        assertTrue(container.loaded)
        assertEquals(1, container.version)

        // The view is taken before the refresh, yet it later returns the remote value. It reads
        // the container's current data rather than a snapshot.
        val view = container.versionView(17)
        assertEquals("li.stored", view.lookup("list_row"))
        assertNull(view.lookup("detail_link"))
        assertNull(view.lookup("missing_key"))
        // A group id absent from the document gives a view whose lookups are all null.
        assertNull(container.versionView(9).lookup("list_row"))

        container.refreshConfig()
        assertEquals("li.remote", view.lookup("list_row"))
        // get(17) reaches the same refreshed data as versionView(17).
        assertEquals("li.remote", container.get(17).lookup("list_row"))
        assertEquals(2, container.version)

        // an undecodable remote answer keeps the selectors
        remote = "<html>"
        container.refreshConfig()
        assertEquals("li.remote", view.lookup("list_row"))
        assertEquals(2, container.version)
    }

    @Test
    fun assetLoadIsUsedWhenAskedFor() = runBlocking {
        assertFalse(container.loaded)
        // With nothing loaded yet, fromAsset = true calls only the asset loader.
        container.loadConfig(fromAsset = true)
        assertEquals(listOf("asset"), calls)
        assertEquals("li.asset", container.versionView(17).lookup("list_row"))
    }

    @Test
    fun bundledAssetHoldsTheLoadersSelectors() {
        // The relative path resolves against the test's working directory.
        val (configs, version) = container.parseConfig(File("src/main/assets/parser.json").readText())
        assertEquals(1, version)
        // domain ids: SLR 1, Clien 5, Ruliweb 9, Etoland 17
        assertEquals(setOf(1, 5, 9, 17), configs.keys)
        // Each listed key must map to a non-null selector. The key is the assertion message, so a
        // failure names it.
        listOf("list_row", "list_url", "list_author_id", "detail_content", "detail_author_ip_address").forEach { assertTrue(it, configs[1]!![it] != null) }
        listOf("list_row", "list_title", "list_author_image_url", "detail_content", "comment_row").forEach { assertTrue(it, configs[5]!![it] != null) }
        listOf("list_url", "list_author_id", "list_next_page", "comment_content", "comment_author_ip_address").forEach { assertTrue(it, configs[9]!![it] != null) }
        listOf("list_row", "list_like_count", "detail_link", "detail_author_image_url", "detail_title").forEach { assertTrue(it, configs[17]!![it] != null) }
    }
}
