package unnamed

/** A downloaded media file could not be read as an image or a video. */
class FileParseException(message: String) : Exception(message)
