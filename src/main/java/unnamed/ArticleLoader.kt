/*
 * Translates article bodies and comments, parses the translated text into content entries, caps
 * overly long text entries, and stores, reads or removes the results through commentDao on the IO
 * dispatcher. Every translation goes through translateText, which switches to defaultDispatcher
 * for the translator and parser, so the CPU work stays off the IO pool. translateArticle reuses
 * translateComments for any comments attached to the article and decides whether to save the body
 * alone or together with a CommentPageInfo. Text that exceeds its limit is reported to idGenerator
 * and cut before anything is saved.
 */
package unnamed

import com.torvolio.slrclub.core.model.Comment
import com.torvolio.slrclub.core.model.ContentEntry
import com.torvolio.slrclub.core.model.PostElement.Video as Settings
import com.torvolio.slrclub.core.model.PostElement.TwitterOEmbed as Video
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.time.TimeSource

/**
 * 글 본문/댓글 관련 데이터 로딩 + 번역 파이프라인.
 *
 * 책임:
 *  - 본문/댓글 텍스트 번역 후 콘텐츠로 파싱 (CPU)
 *  - DB에 캐시 저장/읽기/삭제 (I/O)
 */
class CommentRepository(
    private val database: RepositoryFactory,
    private val commentDao: CommentDao,
    private val idGenerator: ErrorCallback,
    private val translator: TranslationApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
) {
    // ── 댓글 ─────────────────────────────────────────────────────

    suspend fun replaceDetailComments(
        detailId: Int,
        sourceId: Int,
        sourceUrl: String,
        comments: List<Comment>,
        pageResult: CommentPageInfo
    ) = withContext(ioDispatcher) {
        // The measured time covers both the translation of every comment and the database write.
        val start = TimeSource.Monotonic.markNow()
        // Comments are stored under the page number of the result.
        val page = pageResult.page
        // All comments are translated before replaceComments is called, so an exception from the
        // translator propagates before the DAO is reached.
        val translated = translateComments(comments, sourceUrl)
        commentDao.replaceComments(detailId, page, sourceId, translated, pageResult)
        val elapsed = start.elapsedNow()
        Logger.i { "(replaceDetailComments) size: ${comments.size}, millis: $elapsed" }
    }

    suspend fun insertDetailComments(
        detailId: Int,
        sourceId: Int,
        sourceUrl: String,
        comments: List<Comment>,
        pageResult: CommentPageInfo
    ) = withContext(ioDispatcher) {
        val start = TimeSource.Monotonic.markNow()
        val page = pageResult.page
        val translated = translateComments(comments, sourceUrl)
        // This matches replaceDetailComments except that the translated page is passed to
        // appendComments rather than replaceComments.
        commentDao.appendComments(detailId, page, sourceId, translated, pageResult)
        val elapsed = start.elapsedNow()
        Logger.d("(insertDetailComments) size: ${comments.size}, millis: $elapsed")
    }

    suspend fun deleteDetailComments(detailId: Int) = withContext(ioDispatcher) {
        commentDao.deleteArticle(detailId)
    }

    suspend fun deleteAllDetails() = withContext(ioDispatcher) {
        val start = TimeSource.Monotonic.markNow()
        commentDao.clearAll()
        val elapsed = start.elapsedNow()
        Logger.v { "(deleteAllDetails) elapsed: $elapsed" }
    }

    suspend fun deleteExpiredDetails(settings: Settings) = withContext(ioDispatcher) {
        commentDao.toggleVideoFlag(settings.dbId)
    }

    // ── 본문 ─────────────────────────────────────────────────────

    suspend fun loadDetail(detailId: Int, type: String): String? {
        return withContext(ioDispatcher) { commentDao.getCommentUrl(detailId, type) }
    }

    suspend fun deleteDetailCache(detailId: Int) = withContext(ioDispatcher) {
        commentDao.getCommentPageInfo(detailId)
    }

    suspend fun translateArticle(detailId: Int, parsed: ArticleDetail) = withContext(ioDispatcher) {
        val site = database.getLoader(parsed.url)
        val siteId = site.maxCount
        val buttons = parsed.commentResult
        // Body text entries may keep up to 500,000 characters, while each comment is capped at
        // 100,000 in translateComments.
        val entries = translateText(parsed.content, parsed.url, 500_000)
        // With no commentResult the article is saved alone. Otherwise its comments are translated
        // and saved together with a page record built from the result's fields.
        if (buttons == null) {
            commentDao.saveArticle(detailId, siteId, site.sourceName, parsed, entries)
        } else {
            // The result's nextPage value becomes hasMore. The other fields are copied under the
            // same names.
            val page = CommentPageInfo(
                commentCount = buttons.commentCount,
                page = buttons.page,
                hasMore = buttons.nextPage,
                canSubmitComment = buttons.canSubmitComment,
                canReloadComment = buttons.canReloadComment,
            )
            val translatedComments = translateComments(buttons.comments, parsed.url)
            commentDao.saveArticleWithComments(detailId, siteId, site.sourceName, parsed, entries, translatedComments, page)
        }
    }

    /**
     * This call is not suspending and does not switch dispatchers. It returns whatever
     * observeArticle yields directly.
     */
    fun observeComments(detailId: Int) = commentDao.observeArticle(detailId)

    suspend fun loadDetailMeta(detailId: Int) = withContext(ioDispatcher) {
        commentDao.getArticleUrl(detailId)
    }

    suspend fun loadDetailsByIds(detailIds: Collection<Int>): List<String> {
        // An empty input returns at once, without switching to the IO dispatcher.
        if (detailIds.isEmpty()) return emptyList()
        return withContext(ioDispatcher) {
            val result = mutableListOf<String>()
            // Each id costs one DAO call. Results are concatenated in iteration order, and
            // duplicates across ids are kept.
            for (id in detailIds.toList()) {
                result.addAll(commentDao.getCommentIds(id))
            }
            result.toList()
        }
    }

    suspend fun fetchDetailCount(detailId: Int) = withContext(ioDispatcher) {
        commentDao.getArticle(detailId)
    }

    suspend fun saveDetailBody(detailId: Int, bodyJson: String) = withContext(ioDispatcher) {
        commentDao.getComment(detailId, bodyJson)
    }

    suspend fun saveTranslation(url: Video, translatedText: String) = withContext(ioDispatcher) {
        commentDao.updateEntryData(url.dbId, translatedText)
    }

    /**
     * Comments are translated one at a time in input order, and each is paired with its own
     * entries, so the output has the same size and order as the input.
     */
    private suspend fun translateComments(comments: List<Comment>, sourceUrl: String): List<Pair<Comment, List<ContentEntry>>> {
        val result = ArrayList<Pair<Comment, List<ContentEntry>>>(comments.size)
        for (comment in comments) {
            val entries = translateText(comment.content, sourceUrl, 100_000)
            result.add(comment to entries)
        }
        return result
    }

    private suspend fun translateText(text: String, url: String, maxLength: Int): List<ContentEntry> {
        // This switches to defaultDispatcher even when the caller is already on the IO dispatcher,
        // then returns to the caller's context with the entries.
        return withContext(defaultDispatcher) {
            val translated = translator.load(text)
            val entries = ContentParser.parseContent(translated, url)
            truncateEntries(entries, url, maxLength = maxLength)
        }
    }

    /**
     * Only Text entries are rewritten, through copy. Other entry types pass through unchanged, and
     * the count and order are preserved.
     */
    private fun truncateEntries(entries: List<ContentEntry>, url: String, maxLength: Int): List<ContentEntry> {
        val result = ArrayList<ContentEntry>(entries.size)
        for (entry in entries) {
            val processed = if (entry is ContentEntry.Text) {
                val truncated = truncateText(url, entry.text, maxLength = maxLength)
                entry.copy(text = truncated)
            } else {
                entry
            }
            result.add(processed)
        }
        return result
    }

    private fun truncateText(url: String, text: String, maxLength: Int): String {
        if (text.length <= maxLength) return text
        // Every truncation is passed to idGenerator.failure with the source url before the cut is
        // made.
        idGenerator.failure(IllegalStateException("(truncateText) url: $url"))

        val truncated = text.substring(0, maxLength)
        // 마지막 공백/줄바꿈이 충분히 뒤쪽에 있으면 그 위치에서 자른다
        val lastSpace = maxOf(truncated.lastIndexOf(' '), truncated.lastIndexOf('\n'))
        // Example with maxLength 100: the text is cut to 100 characters. If the last space or
        // newline falls past index 80, the cut moves back to that position and drops the partial
        // word; otherwise all 100 characters are kept and "..." is added. The notice is appended
        // after the limit, so the result is longer than maxLength.
        return if (lastSpace > maxLength * 0.8) {
            truncated.substring(0, lastSpace) + "\n\n[내용이 길어서 일부만 표시]"
        } else {
            "$truncated...\n\n[내용이 길어서 일부만 표시]"
        }
    }

    companion object
}
