package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Counts the files in the cache directory that LocalFileRepository2 writes to (FileUtils.getTempDir)
 * and adds up their sizes. The repository is taken as the app's module passes it; the count is
 * read from the directory itself.
 */
class MediaSourceLoader(
    private val context: Context,
    fileRepository: LocalFileRepository2,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : MediaSourceReader {
    override suspend fun read(): Pair<Int, Long> = withContext(dispatcher) {
        val files = FileUtils.getTempDir(context).listFiles()?.filter { it.isFile } ?: emptyList()
        files.size to files.sumOf { it.length() }
    }
}
