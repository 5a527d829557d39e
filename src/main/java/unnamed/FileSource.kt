package unnamed

/** A file picked for upload: its name, MIME type and bytes. */
interface FileSource {
    val fileName: String

    fun body(): ByteArray

    fun getMimeType(): String
}
