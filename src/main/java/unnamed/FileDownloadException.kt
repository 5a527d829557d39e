package unnamed

/** A media file could not be downloaded. */
class FileDownloadException(message: String) : Exception(message)
