/*
 * Resolves a key to a LocalFile, first from the cache record when its saved file still exists on
 * disk. Otherwise it downloads the file, holding the optional semaphore permit only during the
 * download. It then parses the result, stores the new record and returns it. Download IOExceptions
 * are logged and rethrown as FileDownloadException, and parse failures as FileParseException.
 */
package unnamed

import com.torvolio.slrclub.core.model.LocalFile
import java.io.IOException
import kotlinx.coroutines.sync.Semaphore
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem

class FileCacheResolver(
    private val downloader: HttpFetcher,
    private val cacheLookup: LocalFileRepository2,
    private val parser: ImageFileStore,
) {

    /**
     * A record whose file was deleted from disk counts as a miss and yields null.
     */
    suspend fun findCachedFile(key: String): LocalFile? {
        return cacheLookup.loadFile(key)
            ?.takeIf { SystemFileSystem.exists(Path(it.savePath)) }
    }

    @Throws(FileDownloadException::class, FileParseException::class)
    suspend fun fetchFile(
        key: String,
        headers: Map<String, String>,
        onEvent: suspend (Long, Long, Float) -> Unit,
        semaphore: Semaphore?,
    ): LocalFile {
        val cachedFile = findCachedFile(key)

        if (cachedFile != null) return cachedFile

        try {
            semaphore?.acquire()
        } catch (e: IOException) {
            Logger.log({ downloadFailure(e) })
            throw FileDownloadException("(download file failed) ${e.message}")
        }

        // Release sits in finally, so the permit is returned whether the download succeeds or
        // throws. A failed acquire is outside this try and releases nothing.
        val tempFileResult = try {
            downloader.download(key, headers, onEvent)
        } catch (e: IOException) {
            Logger.log({ downloadFailure(e) })
            throw FileDownloadException("(download file failed) ${e.message}")
        } finally {
            semaphore?.release()
        }

        // The second component is passed to the parser as the file's type.
        val (downloadedPath, mineType) = tempFileResult

        // Any Exception from parsing is wrapped, not only I/O errors.
        val localFile = try {
            parser.parse(key, mineType, downloadedPath)
        } catch (e: Exception) {
            Logger.log({ parseFailure(e) })
            throw FileParseException("(parse file failed) ${e.message}")
        }

        // The record is saved only after a successful parse, so failures leave no cache entry.
        cacheLookup.saveFile(localFile)

        return localFile
    }

    private fun downloadFailure(e: IOException) =
        "(download failed) ${e.message}"

    private fun parseFailure(e: Exception): String =
        "(parsing failed) ${e.message}"
}
