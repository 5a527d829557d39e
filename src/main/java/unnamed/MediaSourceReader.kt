package unnamed

/**
 * The state of the media file cache for the settings screen: how many files it holds and their
 * total size in bytes.
 */
interface MediaSourceReader {
    suspend fun read(): Pair<Int, Long>
}
