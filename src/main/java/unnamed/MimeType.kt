package unnamed

/** A file type told from a file's first bytes: its MIME type and the extension a file of it gets (none when unknown). */
enum class MimeType(val value: String, val extension: String?) {
    JPEG("image/jpeg", "jpg"),
    PNG("image/png", "png"),
    GIF("image/gif", "gif"),
    WEBP("image/webp", "webp"),
    MP4("video/mp4", "mp4"),
    UNKNOWN("application/octet-stream", null),
}
