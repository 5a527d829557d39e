package unnamed

import com.torvolio.slrclub.core.model.AppData
import com.torvolio.slrclub.core.model.BookmarkData
import com.torvolio.slrclub.core.model.SimpleFavorite
import com.torvolio.slrclub.core.model.UserMemo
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

/** Backup to a file and restore from it (job 19), between two databases. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BackupRestoreTest {
    @get:Rule val tmp = TemporaryFolder()

    private val source by lazy { SettingsTestWorld(tmp.newFolder("source")) }
    private val target by lazy { SettingsTestWorld(tmp.newFolder("target")) }

    @After
    fun tearDown() {
        source.close()
        target.close()
    }

    private val deals = SimpleFavorite.Header(
        "Deals",
        listOf(SimpleFavorite.Page("클리앙", "jirum", "https://www.clien.net/service/board/jirum")),
    )

    @Test
    fun backupOfOneDatabaseIsRestoredIntoAnEmptyOne() = runBlocking {
        source.favorites.saveHeaders(listOf(deals))
        source.memos.saveMemo(UserMemo.Local(-1, 5, "kim", "Kim", true, "sells lenses"))
        source.keywords.saveSearchQuery("spam")
        source.keywords.replaceAll(listOf("LENS"))
        source.bookmarks.saveArticle(BookmarkData(0, 24, "24_deal_5", "https://www.dealbada.com/bbs/board.php?bo_table=deal&wr_id=5", "Lens deal", false))
        val file = File(tmp.root, "backup.json")

        source.backupManager().exportBackup(PlatformFile(file))

        val data = source.json.decodeFromString(AppData.serializer(), file.readText())
        assertEquals(listOf(deals), data.favorites)
        assertEquals(listOf("sells lenses"), data.userMemos!!.map { it.content })
        assertEquals(listOf("SPAM"), data.blockKeywords)
        assertEquals(listOf("LENS"), data.highlightKeywords)
        assertEquals(listOf("Lens deal"), data.bookmarks!!.map { it.title })

        target.restoreManager().restore(PlatformFile(file))

        assertEquals(listOf(deals), target.favorites.loadHeaders())
        assertEquals(listOf(Triple(5, "kim", true)), target.memos.loadMemos().map { Triple(it.domainId, it.userId, it.isBlock) })
        assertEquals(listOf("SPAM"), target.keywords.loadSearchHistory())
        assertEquals(listOf("LENS"), target.keywords.loadSuggestions())
        assertEquals(
            source.bookmarks.fetchRecent().map { it.copy(id = 0) },
            target.bookmarks.fetchRecent().map { it.copy(id = 0) },
        )
    }

    @Test
    fun plainFavoritesListReplacesOnlyTheFavorites() = runBlocking {
        target.favorites.saveHeaders(listOf(SimpleFavorite.Header("Old", emptyList())))
        target.keywords.saveSearchQuery("spam")
        val file = File(tmp.root, "favorites.json").apply {
            writeText(target.json.encodeToString(kotlinx.serialization.builtins.ListSerializer(SimpleFavorite.Header.serializer()), listOf(deals)))
        }

        target.restoreManager().restore(PlatformFile(file))

        assertEquals(listOf(deals), target.favorites.loadHeaders())
        assertEquals(listOf("SPAM"), target.keywords.loadSearchHistory())
    }
}
