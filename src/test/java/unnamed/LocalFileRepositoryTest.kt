/*
 * Tests LocalFileRepository over the file DAO of an in-memory database and a "temp" folder in the
 * cache directory. The first test checks that a saved image is found, that the lookup updates its
 * visit time, and that its row goes once the file is deleted. The second checks that
 * LocalFileRepository2.trimCache removes an entry visited long ago and a file with no row, and
 * keeps the recent one.
 */
package unnamed

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import com.torvolio.slrclub.core.model.LocalFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalFileRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val driver = AndroidSqliteDriver(Database.schema, context, null)
    private val dao = FavoriteSetup.createFs(driver).fileDao
    private val files = LocalFileRepository(dao, Dispatchers.IO)
    /**
     * Emptied and recreated for each test instance, so leftovers from an earlier test do not show
     * up in directory.list().
     */
    private val directory = File(context.cacheDir, "temp").apply { deleteRecursively(); mkdirs() }

    @After
    fun closeDriver() = driver.close()

    /**
     * findFile maps every column; only the last, the visit time, is kept.
     */
    private fun visitTime(url: String) = dao.findFile(url) { _, _, _, _, _, _, _, _, _, _, _, _, visit -> visit }.executeAsOne() as Long

    private fun image(name: String) =
        LocalFile.Image("https://img/$name", name, File(directory, name).apply { writeText(name) }.path, "image/png", 4, 10, 20, rotate = 0)

    @Test
    fun downloadedFileIsFoundTouchedAndDropsWhenGone() {
        val image = image("a.png")
        files.saveLocalFile(image)
        // Puts the visit time at 1000 ms, so the later lookup's update shows as a larger value.
        dao.touchFile(1000, image.url)

        assertEquals(image, files.findLocalFile(image.url))
        // findLocalFile moved the visit time past 1000.
        assertTrue(visitTime(image.url) > 1000)

        File(image.savePath).delete()
        assertNull(files.findLocalFile(image.url))
        // Once the file is missing, the lookup gives null and the row is gone as well.
        assertEquals(0, files.getAllFiles().executeAsList().size)
    }

    @Test
    fun trimKeepsRecentFilesAndPrunesTheRest() = runBlocking {
        val recent = image("recent.png")
        val old = image("old.png")
        File(directory, "stray.tmp").writeText("x")
        files.saveLocalFile(recent)
        files.saveLocalFile(old)
        // Visited 13 hours ago (46,800,000 ms); trimCache removes this entry and keeps the one
        // saved now.
        dao.touchFile(TimeUtil.now() - 13 * 3600 * 1000L, old.url)

        LocalFileRepository2(files, directory.path).trimCache()

        // stray.tmp has no row and is removed as well; only the recent file remains.
        assertEquals(listOf("recent.png"), directory.list()!!.toList())
        assertEquals(listOf(recent), files.getAllFiles().executeAsList())
    }
}
