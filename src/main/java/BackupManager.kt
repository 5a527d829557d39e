/*
 * Gathers favorites, memos, two keyword lists and bookmarks from four sources into one AppData,
 * encodes it as JSON and writes it to a sink on the given dispatcher. exportBackup opens and
 * closes a file sink around writeBackup, which only flushes it.
 */
package unnamed

import com.torvolio.slrclub.core.model.AppData
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.sink
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.io.RawSink
import kotlinx.io.buffered
import kotlinx.io.writeString
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class BackupManager(
    private val json: Json,
    private val boardSource: FavoriteRepository2,
    private val replySource: MemoRepository,
    private val scrapSource: SearchRepositoryViewModel,
    private val settingsSource: ArticleRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun writeBackup(sink: RawSink) = withContext(dispatcher) {
        try {
            val data = AppData(
                favorites = boardSource.loadHeaders(),
                userMemos = replySource.loadMemos(),
                blockKeywords = scrapSource.loadSearchHistory(),
                highlightKeywords = scrapSource.loadSuggestions(),
                bookmarks = settingsSource.fetchRecent(),
            )

            // Encoding finishes before anything is written, so a serialization failure leaves the
            // sink untouched.
            val jsonString = json.encodeToString(data)
            Logger.debug { "(backup app data) size: ${jsonString.length}" }

            // The caller owns the sink, so it is only flushed here, not closed.
            val bufferedSink = sink.buffered()
            bufferedSink.writeString(jsonString)
            bufferedSink.flush()
        } catch (e: SerializationException) {
            Logger.error("Data serialization failed during backup", e)
            throw e
        } catch (e: Exception) {
            Logger.error("Failed to write backup data", e)
            throw e
        }
    }

    suspend fun exportBackup(file: PlatformFile) {
        val sink = file.sink()
        // use closes the file sink even when writeBackup throws, and the success message is logged
        // only after the write returns.
        sink.use {
            Logger.debug { "Starting data backup..." }
            writeBackup(it)
            Logger.info { "Data backup successful!" }
        }
    }
}
