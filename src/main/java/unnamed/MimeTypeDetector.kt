/*
 * Detects a file's type from its first 16 bytes, ignoring the file name. The Path overload reads
 * those bytes, and the ByteArray overload matches them against fixed patterns, returning UNKNOWN
 * when none fits.
 */
package unnamed

import kotlinx.io.buffered
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem

/** Tells a file's type from its first bytes, whatever its name says. */
object MimeTypeDetector {
    fun detect(path: Path): MimeType {
        val head = SystemFileSystem.source(path).buffered().use { source ->
            val bytes = ByteArray(16)
            var read = 0
            // readAtMostTo may return fewer bytes than asked, so the loop continues until 16 bytes
            // are read or input ends. A shorter file gives a shorter head.
            while (read < bytes.size) {
                val count = source.readAtMostTo(bytes, read, bytes.size)
                if (count <= 0) break
                read += count
            }
            bytes.copyOf(read)
        }
        return detect(head)
    }

    fun detect(head: ByteArray): MimeType {
        // This is true only when head is long enough for the whole pattern, so a short or empty
        // head never reads out of bounds.
        fun at(offset: Int, vararg bytes: Int) =
            head.size >= offset + bytes.size && bytes.indices.all { head[offset + it] == bytes[it].toByte() }

        // Checked top to bottom, and the first match wins. WEBP needs both its offset-0 and
        // offset-8 patterns to match.
        return when {
            at(0, 0xFF, 0xD8, 0xFF) -> MimeType.JPEG
            at(0, 0x89, 'P'.code, 'N'.code, 'G'.code) -> MimeType.PNG
            at(0, 'G'.code, 'I'.code, 'F'.code, '8'.code) -> MimeType.GIF
            at(0, 'R'.code, 'I'.code, 'F'.code, 'F'.code) && at(8, 'W'.code, 'E'.code, 'B'.code, 'P'.code) -> MimeType.WEBP
            at(0, 'B'.code, 'M'.code) -> MimeType.BMP
            at(4, 'f'.code, 't'.code, 'y'.code, 'p'.code) -> MimeType.MP4
            at(0, 0x1A, 0x45, 0xDF, 0xA3) -> MimeType.WEBM
            else -> MimeType.UNKNOWN
        }
    }
}
