package unnamed

import kotlinx.io.buffered
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem

/** Tells a downloaded or cached file's type from its first bytes (its signature). */
object MimeTypeDetector {
    fun detect(path: Path): MimeType {
        val head = SystemFileSystem.source(path).buffered().use { source ->
            val bytes = ArrayList<Byte>()
            while (bytes.size < 12 && source.request(1)) bytes.add(source.readByte())
            bytes.toByteArray()
        }
        fun at(offset: Int, vararg signature: Int) =
            head.size >= offset + signature.size && signature.indices.all { head[offset + it] == signature[it].toByte() }
        fun text(offset: Int, value: String) = at(offset, *value.map { it.code }.toIntArray())
        return when {
            at(0, 0xFF, 0xD8, 0xFF) -> MimeType.JPEG
            at(0, 0x89, 'P'.code, 'N'.code, 'G'.code) -> MimeType.PNG
            text(0, "GIF8") -> MimeType.GIF
            text(0, "RIFF") && text(8, "WEBP") -> MimeType.WEBP
            text(4, "ftyp") -> MimeType.MP4
            else -> MimeType.UNKNOWN
        }
    }
}
