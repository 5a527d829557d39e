/*
 * Covers the two ways article images get into the file cache. In the first, a downloaded image
 * replaces its pending media row and a repeat request is served from the cache after the server is
 * stopped. In the second, data-URI images in HTML are stored as files and relinked, and an invalid
 * one is dropped. The first test polls the download state and idles the main looper between polls.
 */
package unnamed

import android.app.Application
import android.os.Looper
import com.torvolio.slrclub.core.model.LocalFile
import com.torvolio.slrclub.core.model.PostElement
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.Base64

// Article images through the file cache, and inline data-URI images.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ArticleMediaTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * The fixture is lazy because tmp exists only once the TemporaryFolder rule has run.
     */
    private val detail by lazy { DetailFixture(tmp) }

    // A 4 x 3 PNG.
    private val png = "iVBORw0KGgoAAAANSUhEUgAAAAQAAAADCAIAAAA7ljmRAAAAEElEQVR4nGP4z8AARww4OQD1MQv1NXv7ggAAAABJRU5ErkJggg=="

    @After
    fun tearDown() = detail.close()

    @Test
    fun aDownloadedImageIsCachedAndReplacesItsRowInTheArticle() = runBlocking {
        val url = "https://img.example.com/cat.jpg"
        // A pending MediaFile row for article 3 under the parent "content", holding the image URL.
        // The finished download should replace this row.
        detail.db.detailDao.insertEntry(3, 0, "content", 1000, "MediaFile", "", null, url, null, null, null, null, null, null, null, null)

        detail.startServer(withImages = false)
        // The bytes are placed under samples/img.example.com as cat.jpg, matching the host and
        // path of the URL. The content is PNG despite the .jpg name, and the result reports
        // image/png.
        File(tmp.root, "samples/img.example.com").apply { mkdirs() }.resolve("cat.jpg").writeBytes(Base64.getDecoder().decode(png))
        // autoStart true begins the download straight away, with the 82cook page as referer.
        val task = detail.imageLoader.loadImage(url, "https://www.82cook.com/", autoStart = true)
        val deadline = System.currentTimeMillis() + 15_000
        // The main looper is idled on each pass so that work posted to it can run. The loop stops
        // on success, on failure or after 15 s.
        while (task.state.value !is DownloadState.Success && task.state.value !is DownloadState.Failure && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // On failure this cast throws, which fails the test.
        val file = (task.state.value as DownloadState.Success).file as LocalFile.Image
        assertEquals(listOf(4, 3, "image/png"), listOf(file.width, file.height, file.mimeType))
        assertTrue(File(file.savePath).exists())
        // The row of the article is now the image itself, read back with its cached file.
        val entryType = object : kotlin.jvm.functions.FunctionN<Any?> {
            override val arity = 32
            override fun invoke(vararg args: Any?) = args[5]
        }
        assertEquals(listOf("SingleImage"), detail.db.detailDao.getEntriesForCommentsByParentId(3, "content", entryType).executeAsList())
        assertEquals(listOf(url), detail.cache.getCommentIds(3))
        // A second request is answered from the cache without the site.
        detail.server.stop()
        // autoStart is false and the server is stopped, so success can only come from the cache.
        // The same deadline still bounds the wait.
        val again = detail.imageLoader.loadImage(url, null, autoStart = false)
        while (again.state.value !is DownloadState.Success && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(file.savePath, ((again.state.value as DownloadState.Success).file).savePath)
    }

    @Test
    fun inlineDataUriImagesAreCachedAndLinked() = runBlocking {
        // Inline images are written under a fresh inline folder, through the file DAO on the IO
        // dispatcher.
        val files = LocalFileRepository2(LocalFileRepository(detail.db.fileDao, kotlinx.coroutines.Dispatchers.IO), tmp.newFolder("inline").path)
        val api = TranslationApi(EmbeddedImageCacheImpl(files, ImageFileStore()))

        // The second image's payload "!!" is not valid base64, so only the first image keeps a
        // src.
        val html = api.load("<p>a</p><img src=\"data:image/png;base64,$png\"><img src=\"data:image/png;base64,!!\">")

        val src = Regex("src=\"([^\"]+)\"").findAll(html).map { it.groupValues[1] }.toList()
        assertEquals(1, src.size)
        assertTrue(src[0], src[0].startsWith("embedded-image://") && src[0].endsWith(".png"))
        // loadFile resolves the embedded link back to the cached image and its 4 x 3 size.
        val cached = files.loadFile(src[0]) as LocalFile.Image
        assertNotNull(cached)
        assertEquals(4 to 3, cached.width to cached.height)
        // The parser keeps the cached image as a media entry of the body.
        assertTrue(ContentParser.parseContent(html, "https://site.example/1").any { it is com.torvolio.slrclub.core.model.ContentEntry.MediaFile && it.url == src[0] })
    }
}
