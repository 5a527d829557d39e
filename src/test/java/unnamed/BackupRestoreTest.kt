/*
 * Restores from a file that holds only a JSON list of favorite headers into a target world.
 * Favorites and a saved search query are set up first. The restore must replace the favorites with
 * the file's list while the search history stays as it was.
 */
package unnamed

import com.torvolio.slrclub.core.model.SimpleFavorite
import io.github.vinceglb.filekit.PlatformFile
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** Restore of a file that holds only a favorites list; a full backup and restore runs in FilePickerJobsTest. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BackupRestoreTest {
    @get:Rule val tmp = TemporaryFolder()

    /**
     * The target's files live in their own folder, created lazily once the TemporaryFolder rule
     * has run.
     */
    private val target by lazy { SettingsTestWorld(tmp.newFolder("target")) }

    @After
    fun tearDown() {
        target.close()
    }

    private val deals = SimpleFavorite.Header(
        "Deals",
        listOf(SimpleFavorite.Page("클리앙", "jirum", "https://www.clien.net/service/board/jirum")),
    )

    @Test
    fun plainFavoritesListReplacesOnlyTheFavorites() = runBlocking {
        target.favorites.saveHeaders(listOf(SimpleFavorite.Header("Old", emptyList())))
        // Search history is saved in lower case here and read back below in upper case.
        target.keywords.saveSearchQuery("spam")
        val file = File(tmp.root, "favorites.json").apply {
            // The file is a bare list of headers, encoded with the same JSON settings the world
            // uses.
            writeText(target.json.encodeToString(kotlinx.serialization.builtins.ListSerializer(SimpleFavorite.Header.serializer()), listOf(deals)))
        }

        // The Old group disappears, so the restore replaces the favorites list rather than merging
        // into it.
        target.restoreManager().restore(PlatformFile(file))

        assertEquals(listOf(deals), target.favorites.loadHeaders())
        assertEquals(listOf("SPAM"), target.keywords.loadSearchHistory())
    }
}
