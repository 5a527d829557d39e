/*
 * Turns a cached media file into a LocalFile. parse sends any MIME type starting with "video/" to
 * readVideo and every other type to create, which treats the file as an image. Both records carry
 * the path's name, full path, MIME string and the byte size from size. size gives -1 when the file
 * system has no metadata for the path.
 */
package unnamed

import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.media.MediaMetadataRetriever
import com.torvolio.slrclub.core.model.LocalFile
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem

/**
 * Reads a downloaded media file into the cache record the app keeps for it: image size, GIF flag
 * and EXIF rotation, or video size, duration and audio track.
 */
class ImageFileStore {
    /**
     * Only the MIME type picks the branch, so a non-video file that can't be decoded as an image
     * makes create throw.
     */
    fun parse(key: String, mimeType: MimeType, path: Path): LocalFile =
        if (mimeType.value.startsWith("video/")) readVideo(key, mimeType, path) else create(key, mimeType, path)

    fun create(key: String, mimeType: MimeType, path: Path): LocalFile.Image {
        // With inJustDecodeBounds, decodeStream fills outWidth and outHeight without allocating
        // pixels; the bitmap it returns is ignored.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        java.io.File(path.toString()).inputStream().use { BitmapFactory.decodeStream(it, null, options) }
        // This bounds check is the only image validation: unreadable data leaves both sides at
        // zero or below.
        if (options.outWidth <= 0 || options.outHeight <= 0) throw IllegalArgumentException("not an image: $path")
        // Only the three plain rotations map to degrees; mirrored orientations, and a missing tag
        // read as ORIENTATION_NORMAL, give 0.
        val rotate = when (ExifInterface(path.toString()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
        // A quarter turn swaps the sides the image is shown with.
        val swap = rotate == 90 || rotate == 270
        // Example: a 4000x3000 bitmap tagged ROTATE_90 is stored as width 3000, height 4000,
        // rotate 90. The GIF flag comes from the MIME type, not the decoded content.
        return LocalFile.Image(
            key, path.name, path.toString(), mimeType.value, size(path),
            if (swap) options.outHeight else options.outWidth,
            if (swap) options.outWidth else options.outHeight,
            mimeType == MimeType.GIF, rotate,
        )
    }

    private fun readVideo(key: String, mimeType: MimeType, path: Path): LocalFile.Video {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path.toString())
            fun read(field: Int) = retriever.extractMetadata(field)
            // Width and height fall back to -1 when missing or not numeric, duration stays null,
            // and audio counts only for the exact value "yes".
            return LocalFile.Video(
                key, path.name, path.toString(), mimeType.value, size(path),
                read(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: -1,
                read(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: -1,
                read(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO) == "yes",
                read(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull(),
            )
        } finally {
            // release sits in finally, so the retriever is freed even when setDataSource throws on
            // an unreadable file.
            retriever.release()
        }
    }

    private fun size(path: Path) = SystemFileSystem.metadataOrNull(path)?.size ?: -1L
}
