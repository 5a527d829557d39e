/*
 * Pairs a LocalFileRepository store, which keeps records of saved files, with a cache directory
 * that holds their bytes. Most calls switch to the given dispatcher, IO by default, before
 * touching the store or the file system. clear and trimCache first delete files on disk and then
 * delete records older than a timestamp, so the two sides stay in step. trimCache keeps only the
 * files recorded within the last 12 hours.
 */
package unnamed

import com.torvolio.slrclub.core.model.LocalFile
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem
import kotlin.time.Duration.Companion.hours
import kotlin.time.TimeSource

class LocalFileRepository2(
    private val store: LocalFileRepository,
    private val directory: String,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    suspend fun saveFile(file: LocalFile) {
        withContext(dispatcher) {
            store.saveLocalFile(file)
        }
    }

    suspend fun loadFile(fileName: String) = withContext(dispatcher) {
        store.findLocalFile(fileName)
    }

    suspend fun writeFile(fileName: String, bytes: ByteArray) = withContext(dispatcher) {
        writeToFile(directory, fileName, bytes)
    }

    suspend fun clear() {
        withContext(dispatcher) {
            // Each recorded path is deleted with mustExist false, so a file already gone does not
            // abort the loop before the records are dropped.
            store.getAllFiles().executeAsList().forEach {
                SystemFileSystem.delete(Path((it as LocalFile).savePath), mustExist = false)
            }
            store.deleteFilesBefore(Clock.System.now())
        }
    }

    suspend fun deleteFile(timestamp: Instant) {
        withContext(dispatcher) {
            store.deleteFilesBefore(timestamp)
        }
    }

    /**
     * Runs on the caller's context, without the dispatcher switch.
     */
    fun observeFiles() = store.observeFiles()

    suspend fun queryFiles(timestamp: Instant) = withContext(dispatcher) {
        store.getFilesSince(timestamp).executeAsList()
    }

    suspend fun insertFiles(files: Collection<String>) {
        // An empty collection returns before switching dispatchers.
        if (files.isEmpty()) return
        withContext(dispatcher) {
            store.saveFiles(files)
        }
    }

    suspend fun trimCache() {
        withContext(dispatcher) {
            var success = 0
            var fail = 0
            val startMark = TimeSource.Monotonic.markNow()
            try {
                val fromTimestamp = Clock.System.now() - 12.hours
                // Files recorded since the cutoff are retained: one recorded 3 hours ago is kept,
                // while one recorded 13 hours ago is not.
                val saveFilePaths = queryFiles(fromTimestamp).map { Path(it.savePath) }
                val cacheDir = Path(directory)
                val oldestFileInCache = SystemFileSystem.list(cacheDir).toList()
                Logger.debug { "[trim cache files] from $fromTimestamp" }
                Logger.debug { "--> total files: ${oldestFileInCache.size}, retain files: ${saveFilePaths.size}" }
                // Deletes every directory entry whose Path is not among the retained ones,
                // including files with no record at all; a failed delete is logged and counted
                // without stopping the loop.
                for (path in oldestFileInCache - saveFilePaths.toSet()) {
                    try {
                        SystemFileSystem.delete(path)
                        ++success
                    } catch (e: Exception) {
                        Logger.warn(e) { "delete failed: $path" }
                        fail++
                    }
                }
                // Record cleanup runs only after the disk loop, so an exception thrown earlier
                // skips it and lands in the outer catch.
                deleteFile(fromTimestamp)
            } catch (e: Exception) {
                Logger.error(e) { "(trim file cache failed)" }
            }
            // Counts and elapsed time are logged even when the trim failed.
            val elapsed = startMark.elapsedNow()
            Logger.debug { "--> [delete files] success: $success, failed: $fail, elapsed: $elapsed" }
        }
    }
}
