package unnamed

import io.github.vinceglb.filekit.PlatformFile

/** Picked files as the loaders upload them. */
object FileUtils2 {
    /** The picked file's name, bytes and type (told from its first bytes). */
    fun toFileSource(file: PlatformFile): FileSource {
        val bytes = file.file.readBytes()
        return object : FileSource {
            override val fileName: String = file.file.name

            override fun body(): ByteArray = bytes

            override fun getMimeType(): String = MimeTypeDetector.detect(bytes).value
        }
    }
}
