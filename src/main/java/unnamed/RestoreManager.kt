/*
 * Reads a user-chosen file as text and restores app data from it. restore reads the whole file on
 * the injected dispatcher, then tries three JSON shapes in turn: a full AppData object, a bare
 * list of favorite headers, then a bare list of memos. Each decoder runs on Dispatchers.Default
 * and yields null on a SerializationException, so the next shape gets tried. The first shape that
 * decodes is wrapped as AppData and passed to applyAppData, which hands each present collection to
 * its repository.
 */
package unnamed

import com.torvolio.slrclub.core.model.AppData
import com.torvolio.slrclub.core.model.SimpleFavorite
import com.torvolio.slrclub.core.model.UserMemo
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.source
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.io.buffered
import kotlinx.io.readString
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

class RestoreManager(
    private val json: Json,
    private val favoriteRepository: FavoriteRepository2,
    private val memoRepository: MemoRepository,
    private val searchRepository: SearchRepositoryViewModel,
    private val articleRepository: ArticleRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    suspend fun restore(file: PlatformFile): Unit? {
        // The file source is closed by use once its text has been read, and the blocking read runs
        // on the dispatcher, which is IO unless one is injected.
        val content = file.source()
            .use { source ->
                withContext(dispatcher) {
                    source.buffered()
                        .readString()
                }
            }
        Logger.logLazy { "(restore app data) raw content size: ${content.length}" }

        // Try the full backup format first, then a plain favorites list, then a plain memo list
        val detectedType = decodeAppData(content)
            ?.also { Logger.log("(restore app data) type: AppData") }
            ?: decodeFavorites(content)
                ?.also { Logger.log("(restore app data) type: Favorites") }
                ?.let { AppData(favorites = it) }
            ?: decodeMemos(content)
                ?.also { Logger.log("(restore app data) type: UserMemo") }
                ?.let { AppData(userMemos = it) }
            ?: run {
                // When no shape decodes, no repository is touched and the early return yields
                // Unit.
                Logger.log("(restore app data) type: Unknown")
                return Unit
            }
        return applyAppData(detectedType)
    }

    private suspend fun decodeAppData(content: String): AppData? = withContext(Dispatchers.Default) {
        try {
            json.decodeFromString<AppData>(content)
        } catch (e: SerializationException) {
            null
        }
    }

    /**
     * An empty JSON array [] already decodes here as an empty favorites list, so such a file never
     * reaches the memo decoder.
     */
    private suspend fun decodeFavorites(content: String): List<SimpleFavorite.Header>? = withContext(Dispatchers.Default) {
        try {
            json.decodeFromString<List<SimpleFavorite.Header>>(content)
        } catch (e: SerializationException) {
            null
        }
    }

    private suspend fun decodeMemos(content: String): List<UserMemo.Local>? = withContext(Dispatchers.Default) {
        try {
            json.decodeFromString<List<UserMemo.Local>>(content)
        } catch (e: SerializationException) {
            null
        }
    }

    /**
     * Only non-null sections are applied: an AppData with null favorites and non-null bookmarks
     * reaches only the article repository.
     */
    private suspend fun applyAppData(data: AppData) =
        withContext(dispatcher) {
            data.favorites?.let { it ->
                favoriteRepository.saveHeaders(it)
            }
            data.userMemos?.let { memoRepository.deleteMemos(it.toList()) }
            data.blockKeywords?.let { searchRepository.saveAll(it.toList()) }
            data.highlightKeywords?.let { searchRepository.replaceAll(it.toList()) }
            data.bookmarks?.let { articleRepository.upsertArticles(it.toList()) }
        }
}
