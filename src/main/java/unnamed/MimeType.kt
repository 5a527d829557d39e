package unnamed

/** The file types the app downloads, with the extension given to a saved file (null when unknown). */
enum class MimeType(val value: String, val extension: String?) {
    JPEG("image/jpeg", "jpg"),
    PNG("image/png", "png"),
    GIF("image/gif", "gif"),
    WEBP("image/webp", "webp"),
    BMP("image/bmp", "bmp"),
    MP4("video/mp4", "mp4"),
    WEBM("video/webm", "webm"),
    UNKNOWN("application/octet-stream", null),
}
