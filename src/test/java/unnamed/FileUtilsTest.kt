/*
 * Checks FileUtils on temporary files: an empty file means zero bytes, and video metadata is read
 * through Robolectric's shadow retriever.
 */
package unnamed

import android.app.Application
import android.media.MediaMetadataRetriever
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaMetadataRetriever

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FileUtilsTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun onlyAFileWithoutBytesIsEmpty() {
        assertTrue(FileUtils.isEmptyFile(tmp.newFile("empty")))
        // One byte is enough for a file to count as non-empty.
        assertFalse(FileUtils.isEmptyFile(tmp.newFile("one").apply { writeBytes(byteArrayOf(1)) }))
    }

    @Test
    fun anAudioOnlyFileHasNoVideo() {
        val path = tmp.newFile("voice.m4a").path
        // The shadow returns these values for this path, and no video key is set.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes")
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000")
        val metadata = FileUtils.readVideoMetadata(path)
        // The duration is given as 3000 milliseconds and read as 3.
        assertEquals(3L, metadata.duration)
        assertFalse(metadata.hasVideo)
    }
}
