/*
 * Builds both callbacks over one local image file and invokes each once with the flag true and
 * once with it false, recording whatever reaches open. Only the false calls reach open, each
 * passing the file with its own element.
 */
package unnamed

import com.torvolio.slrclub.core.model.LocalFile
import com.torvolio.slrclub.core.model.PostElement
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The tap on a body image in postElements: ignored while the media menu is a button, else the image opens.
@RunWith(RobolectricTestRunner::class)
class ImageClickCallbackTest {
    private val file = LocalFile.Image("https://example.invalid/a.jpg", "a.jpg", "/tmp/a.jpg", "image/jpeg", 10L, rotate = 0)
    private val opened = mutableListOf<Pair<LocalFile, PostElement>>()
    /**
     * Records each call as a file-and-element pair, in call order.
     */
    private val open: (LocalFile, PostElement) -> Unit = { f, e -> opened += f to e }

    @Test
    fun anImageTapOpensItsFileUnlessTheMenuIsAButton() {
        val single = PostElement.SingleImage(1L, "content", file)
        val webp = PostElement.WebpImage(2L, "content", file)
        ItemClickCallback(true, open, single)()
        LinkClickCallback(true, open, webp)()
        // With true, neither callback called open.
        assertEquals(emptyList<Pair<LocalFile, PostElement>>(), opened)
        ItemClickCallback(false, open, single)()
        LinkClickCallback(false, open, webp)()
        assertEquals(listOf<Pair<LocalFile, PostElement>>(file to single, file to webp), opened)
    }
}
