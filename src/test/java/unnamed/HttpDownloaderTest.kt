/*
 * Serves 64 bytes from a LocalSite page under a generic content type. It checks that downloadFile
 * takes the file's type and extension from the bytes themselves, writes them unchanged into a
 * temporary folder, and reports progress ending at the full count. LocalSite is closed after each
 * test.
 */
package unnamed

import com.torvolio.slrclub.core.network.loader.LocalSite
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

// A plain Application: the download needs no app graph.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HttpDownloaderTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val site = LocalSite()

    @After
    fun tearDown() = site.close()

    @Test
    fun downloadedFileIsNamedByItsContentAndProgressIsReported() = runBlocking {
        // The PNG signature bytes followed by 60 zeros: 4 + 60 = 64, which the last progress value
        // must equal.
        val png = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()) + ByteArray(60)
        // octet-stream gives no hint, so the PNG type can only come from the content.
        site.pages["/img/a"] = LocalSite.Page(200, png, mapOf("Content-Type" to "application/octet-stream"))
        val progress = mutableListOf<Long>()

        // The callback's first argument is the byte count so far, and the other two are ignored;
        // !! fails the test if downloadFile returns null.
        val (path, mime) = downloadFile(site.client, "${site.base}/img/a", emptyMap(), folder.root.path) { done, _, _ ->
            progress += done
        }!!

        assertEquals(MimeType.PNG, mime)
        assertTrue(path.name.endsWith(".png"))
        assertEquals(png.toList(), File(path.toString()).readBytes().toList())
        assertEquals(64L, progress.last())
    }
}
