/*
 * Caches articles, their comments and the content entries of both in a SQLDelight database, and
 * turns stored rows back into model objects. Writes go through saveArticle,
 * saveArticleWithComments, appendComments and replaceComments, each inside one transaction. Reads
 * are either one-shot suspend calls on the dispatcher or flows that combine several queries. All
 * entries share one table and are told apart by parent id: the literal "content" marks the article
 * body, and any other value is a comment id. Entry order keys are spaced 1000 apart so that
 * replaceMediaEntries can later expand one entry into several media items in place.
 */
package unnamed

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import app.cash.sqldelight.db.QueryResult
import com.torvolio.slrclub.core.model.Author
import com.torvolio.slrclub.core.model.Comment
import com.torvolio.slrclub.core.model.ContentEntry
import com.torvolio.slrclub.core.model.PostElement as ContentItem
import com.torvolio.slrclub.core.model.LocalFile
import com.torvolio.slrclub.core.model.User
import com.torvolio.slrclub.core.model.UserMemo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlin.jvm.functions.FunctionN

/**
 * Implements CommentDao on top of articleDao. One-shot reads switch to dispatcher, which is IO by
 * default, and flows map their query results on it, while the write methods run their transaction
 * on the caller's coroutine context.
 */
class ArticleCacheRepository(private val articleDao: StateDetailQueries, private val json: Json, private val dispatcher: CoroutineDispatcher = Dispatchers.IO) : CommentDao {
    // Maps a stored entry row (joined with its local file) back to a content item.
    // fileType 1 is a local image, 2 a local video.
    private val rowMapper: (
        Long, Int, Int, String, Long, String, String?, String?, String?, String?, String?, Int?, Boolean?,
        Int?, Int?, Int?, Int?, String?, String?, String?, Int?, String?, String?, String?, String?, Long?,
        Int?, Int?, Boolean?, Int?, Boolean?, Long?,
    ) -> ContentItem = { id, _, _, parentId, _, type, text, linkTitle, url, mediaName, youtubeId, youtubeStart, videoFlag,
                         partX, partY, partWidth, partHeight, jsonData, youtubeTitle, youtubeThumbnail, fileType,
                         fileUrl, filePath, fileName, mimeType, fileSize, fileWidth, fileHeight, imageFlag, imageRotation,
                         videoFileFlag, videoDuration ->
        val localFile = when (fileType) {
            // A missing width or height becomes -1 and a missing rotation 0, but the URL, path,
            // name, mime type and size must all be present for an image row or this line throws.
            1 -> LocalFile.Image(fileUrl!!, filePath!!, fileName!!, mimeType!!, fileSize!!, fileWidth ?: -1, fileHeight ?: -1, imageFlag ?: false, imageRotation ?: 0)
            // Needs the same columns as an image; the duration is passed through even when it is
            // null.
            2 -> LocalFile.Video(fileUrl!!, filePath!!, fileName!!, mimeType!!, fileSize!!, fileWidth ?: -1, fileHeight ?: -1, videoFileFlag ?: false, videoDuration)
            else -> null
        }
        val orRe = url ?: "unknown"
        when (type) {
            "Articles" -> {
                // Article lists and tables keep their whole payload as JSON in jsonData, as
                // written by insertCommentEntry.
                val load2 = json.decodeFromString<ContentEntry.Articles>(jsonData!!)
                ContentItem.Articles(id, parentId, load2.title, load2.articles)
            }
            "TwitterOEmbed" -> ContentItem.TwitterOEmbed(id, parentId, url!!, jsonData)
            "MediaFile" -> ContentItem.Downloader(id, parentId, url!!, mediaName)
            "SingleImage" -> {
                val loadImageData = localFile as? LocalFile.Image
                // A media entry whose file columns are missing or of the other kind becomes a text
                // item carrying an error message and the URL, or "unknown" when the row has no
                // URL.
                if (loadImageData != null) ContentItem.SingleImage(id, parentId, loadImageData) else ContentItem.Text2(id, parentId, "[Error: SingleImage data missing for url $orRe]")
            }
            "Link" -> ContentItem.Link(id, parentId, url!!, linkTitle, text)
            "Text" -> ContentItem.Text2(id, parentId, text!!)
            "Table" -> {
                val load = json.decodeFromString<ContentEntry.Table>(jsonData!!)
                ContentItem.Table(id, parentId, load.items, load.columnSize, load.title)
            }
            "Video" -> {
                val loadVideoData = localFile as? LocalFile.Video
                // A video with no stored flag reads as true, the same default that toggleVideoFlag
                // uses.
                if (loadVideoData != null) ContentItem.Video(id, parentId, loadVideoData, videoFlag ?: true) else ContentItem.Text2(id, parentId, "[Error: Video data missing for url $orRe]")
            }
            "Youtube" -> ContentItem.Youtube(id, parentId, youtubeId!!, youtubeStart!!, youtubeTitle, youtubeThumbnail, localFile as LocalFile.Image?)
            "PartialImage" -> {
                val loadImageData = localFile as? LocalFile.Image
                // A partial image needs all four region columns; one null column throws here even
                // when the file itself is present.
                if (loadImageData != null) ContentItem.PartialImage(id, parentId, loadImageData, partX!!, partY!!, partWidth!!, partHeight!!) else ContentItem.Text2(id, parentId, "[Error: PartialImage data missing for url $orRe]")
            }
            "GifImage" -> {
                val loadImageData = localFile as? LocalFile.Image
                if (loadImageData != null) ContentItem.GifImage(id, parentId, loadImageData) else ContentItem.Text2(id, parentId, "[Error: GifImage data missing for url $orRe]")
            }
            "WebpImage" -> {
                val loadImageData = localFile as? LocalFile.Image
                if (loadImageData != null) ContentItem.WebpImage(id, parentId, loadImageData) else ContentItem.Text2(id, parentId, "[Error: WebpImage data missing for url $orRe]")
            }
            else -> throw IllegalArgumentException("Unknown entry type: $type")
        }
    }

    /**
     * Reads back the extras map that encodeMap stored as a JSON object of string values.
     */
    private fun decodeMap(str: String): Map<String, String> {
        return json.decodeFromString<Map<String, String>>(str)
    }

    private fun encodeMap(map: Map<String, String>): String {
        return json.encodeToString<Map<String, String>>(map)
    }

    /**
     * Emits the article's comments, each paired with its own entries, and emits again whenever
     * either the comment query or the entry query reports a change. Entries are grouped by
     * parentId and looked up by comment id, so a comment with no entries gets an empty list.
     */
    private fun combinedEntries(articleId: Int): Flow<List<CommentItem>> = combine(
        articleDao.getAllComments(articleId).asFlow().mapToList(dispatcher),
        articleDao.getEntriesForComments(articleId, rowMapper as FunctionN<ContentItem>).asFlow().mapToList(dispatcher),
    ) { rows, entryRows ->
        val comments = rows.map { it as GetAllComments }
        val map = entryRows.map { it as ContentItem }.groupBy { it.parentId }

        // Permission columns that are null are read as false; depth, reply target and delete URL
        // are passed through as stored.
        comments.map { comment ->
            CommentItem.NormalItem(comment.id, toAuthor(comment), toPostStats(comment), map[comment.id] ?: emptyList<ContentItem>(), comment.depth, comment.isArticleAuthor, comment.replyToName, comment.replyToCommentId,
                comment.canReply ?: false, comment.canLike ?: false, comment.canDislike ?: false, comment.canDelete ?: false, comment.canModify ?: false, comment.deleteUrl)
        }
    }

    /**
     * Inserts each comment and then its entries, with the comment id as their parent. Counts are
     * stored as signed strings and a zero count as null: likeCount 5 and dislikeCount 0 give "+5"
     * and null. Entry order keys restart at 1000 for every comment and step by 1000, so the second
     * comment's entries again get 1000, 2000 and so on. Keys are therefore unique only within one
     * parent.
     */
    private fun appendCommentsToBatch(articleId: Int, batch: Int, page: Int, comments: List<Pair<Comment, List<ContentEntry>>>) {
        var entryOrder: Long
        for ((first, second) in comments) {
            val positiveCount = if (first.likeCount != 0) "+${first.likeCount}" else null
            val negativeCount = if (first.dislikeCount != 0) "-${first.dislikeCount}" else null
            articleDao.insertComment(articleId, batch, first.content, first.replyToName, first.replyToCommentId, first.id, first.time, positiveCount, negativeCount, first.depth, first.isArticleAuthor, page, first.author.id, first.author.name, first.author.image, first.author.ip, first.canReply, first.canLike, first.canDislike, first.canDelete, first.canModify, first.deleteUrl)
            entryOrder = 1000L
            for (entry in second) {
                insertCommentEntry(articleId, batch, entry, entryOrder, first.id)
                entryOrder += 1000L
            }
        }
    }

    /**
     * Article counts use the same signed-string form as comment counts. When the detail carries no
     * commentResult, the stored comment count is -1, the more-pages and reload flags are false and
     * the comment page is 1.
     */
    private fun insertArticleRecord(articleId: Int, pageIndex: Int, title: String, xzData: ArticleDetail) {
        // The given title leads the category path, which is stored as one " > " joined string.
        val path = ArrayList<String>()
        path.add(title)
        // toArticleDetail drops the first path element when reading it back. Title "Board" with
        // categories ["A", "B"] is stored as "Board > A > B" and read back as ["A", "B"].
        path.addAll(xzData.categories)
        articleDao.insertArticle(
            articleId,
            xzData.id,
            xzData.url,
            xzData.title,
            path.joinToString(" > "),
            xzData.content,
            xzData.time,
            xzData.viewCount,
            if (xzData.likeCount != 0) "+${xzData.likeCount}" else null,
            if (xzData.dislikeCount != 0) "-${xzData.dislikeCount}" else null,
            pageIndex,
            xzData.author.id,
            xzData.author.name,
            xzData.author.image,
            xzData.author.ip,
            encodeMap(xzData.extras),
            xzData.canLike,
            xzData.canDislike,
            xzData.canReply,
            xzData.canDelete,
            xzData.canModify,
            xzData.link,
            xzData.commentResult?.commentCount ?: -1,
            xzData.commentResult?.nextPage ?: false,
            xzData.canReport,
            xzData.commentResult?.canReloadComment ?: false,
            xzData.commentResult?.page ?: 1,
        )
    }

    /**
     * Flattens one ContentEntry into an entry row whose type string and columns are what rowMapper
     * reads back. The type when has no else branch, so a new ContentEntry subtype will not compile
     * here until it gets a type name, and rowMapper must then handle that name as well.
     */
    private fun insertCommentEntry(articleId: Int, batch: Int, entry: ContentEntry, order: Long, parentId: String): QueryResult<*> {
        val type = when (entry) {
            is ContentEntry.Text -> "Text"
            is ContentEntry.MediaFile -> "MediaFile"
            is ContentEntry.Youtube -> "Youtube"
            is ContentEntry.Link -> "Link"
            is ContentEntry.Table -> "Table"
            is ContentEntry.Articles -> "Articles"
            is ContentEntry.TwitterOEmbed -> "TwitterOEmbed"
        }
        // Only text and link entries carry text; every other kind stores an empty string rather
        // than null.
        val text = when (entry) {
            is ContentEntry.Text -> entry.text
            is ContentEntry.Link -> entry.text
            else -> ""
        }
        val linkTitle = (entry as? ContentEntry.Link)?.name
        val url = when (entry) {
            is ContentEntry.MediaFile -> entry.url
            is ContentEntry.Link -> entry.url
            is ContentEntry.TwitterOEmbed -> entry.url
            else -> null
        }
        // A media file's referer goes into the mediaName column, and rowMapper passes it to
        // ContentItem.Downloader.
        val mediaName = (entry as? ContentEntry.MediaFile)?.referer
        val youtubeId = (entry as? ContentEntry.Youtube)?.videoId
        val youtubeStart = (entry as? ContentEntry.Youtube)?.startPosition
        val jsonData = when (entry) {
            is ContentEntry.Table -> json.encodeToString<ContentEntry.Table>(entry)
            is ContentEntry.Articles -> json.encodeToString<ContentEntry.Articles>(entry)
            else -> null
        }
        // The four region columns stay null here; only insertMediaEntry fills them, and only for
        // partial images.
        return articleDao.insertEntry(articleId, batch, parentId, order, type, text, linkTitle, url, mediaName, youtubeId, youtubeStart, null, null, null, null, jsonData)
    }

    /**
     * Writes one media item as an entry row that holds only its type and file URL; rowMapper later
     * builds the file from the local-file columns of the row it reads. Any non-media item throws
     * IllegalArgumentException.
     */
    private fun insertMediaEntry(articleId: Int, batch: Int, item: ContentItem, order: Long, parentId: String) {
        val type = when (item) {
            is ContentItem.SingleImage -> "SingleImage"
            is ContentItem.WebpImage -> "WebpImage"
            is ContentItem.GifImage -> "GifImage"
            is ContentItem.PartialImage -> "PartialImage"
            is ContentItem.Video -> "Video"
            else -> throw IllegalArgumentException("Only media type is supported")
        }
        val url = when (item) {
            is ContentItem.SingleImage -> item.localFile.url
            is ContentItem.WebpImage -> item.localFile.url
            is ContentItem.GifImage -> item.localFile.url
            is ContentItem.PartialImage -> item.localFile.url
            is ContentItem.Video -> item.localFile.url
            else -> throw IllegalArgumentException("Only media type is supported")
        }
        val partialImage = item as? ContentItem.PartialImage
        // Partial-image geometry fills the four column slots that comment entries leave null; for
        // the other media types these slots stay null.
        articleDao.insertEntry(articleId, batch, parentId, order, type, null, null, url, null, null, null, partialImage?.partialHeight, partialImage?.regionTop, partialImage?.totalSize, partialImage?.partIndex, null)
    }

    /**
     * Replaces one entry with a list of media items at the same place. The new items reuse the
     * removed entry's stored page index, comment page and parent, and take consecutive order keys
     * starting at its key. An entry at 3000 replaced by three items yields 3000, 3001 and 3002,
     * which stay below the next entry's key of 4000 as long as fewer than 1000 items are inserted.
     */
    private fun moveEntriesToNextBatch(entryId: Long, data: List<ContentItem>) {
        // executeAsOne throws when the entry id has no row, which aborts the surrounding
        // transaction.
        val orNull = articleDao.getEntryOrderKey(entryId).executeAsOne() as GetEntryOrderKey
        var order = orNull.orderKey
        articleDao.deleteEntryById(entryId)
        for (next in data) {
            val i = order
            order = i + 1L
            insertMediaEntry(orNull.pageIndex, orNull.commentPage, next, i, orNull.parentId)
        }
    }

    /**
     * Rebuilds an ArticleDetail from the stored row. The two numeric counts are not restored and
     * are passed as 0, and null content becomes an empty string. The permission columns map as
     * stored, canSubmitComments to canReport and canScrap to canReply, with null read as false.
     */
    private fun toArticleDetail(row: GetRawContent): ArticleDetail {
        val categories = row.category?.split(" > ")?.drop(1) ?: emptyList()
        val user = User(row.authorId, row.authorName, row.authorImageUrl, row.authorIpAddress)
        val content = row.content ?: ""
        val extras = json.decodeFromString<Map<String, String>>(row.contentParam)
        return ArticleDetail(
            row.articleId,
            row.url,
            categories,
            row.title,
            row.time,
            row.viewCount,
            0,
            0,
            user,
            content,
            extras,
            canReport = row.canSubmitComments,
            canLike = row.canLike ?: false,
            canDislike = row.canDislike ?: false,
            canReply = row.canScrap ?: false,
            canDelete = row.canDelete ?: false,
            canModify = row.canModify ?: false,
            link = row.modifyUrl ?: "",
        )
    }

    /**
     * Follows the same rules as toArticleDetail: both counts are passed as 0, null content becomes
     * an empty string and null permissions are false.
     */
    private fun toComment(row: GetRawComment): Comment {
        return Comment(
            row.id,
            row.content ?: "",
            row.replyToName,
            row.replyToCommentId,
            row.time,
            row.depth,
            0,
            0,
            User(row.authorId, row.authorName, row.authorImageUrl, row.authorIpAddress),
            row.isArticleAuthor,
            row.canReply ?: false,
            row.canLike ?: false,
            row.canDislike ?: false,
            row.canDelete ?: false,
            row.canModify ?: false,
            row.deleteUrl,
        )
    }

    /**
     * Copies the article's stored comment paging state into a CommentPageInfo.
     */
    private fun toPageInfo(row: GetCommentParam): CommentPageInfo {
        return CommentPageInfo(row.commentCount, row.hasMoreComments, row.canSubmitComments, row.canReloadComments, row.currentCommentPage)
    }

    /**
     * Returns null when there is no article row; otherwise it joins the row with the entries and
     * comments that were loaded separately.
     */
    private fun toStoredArticle(row: GetDetailArticle?, comments: List<CommentItem>, entries: List<ContentItem>): StoredArticle? {

        if (row == null) {
            return null
        }
        // A local memo exists only when the row has a local memo id. A remote memo is built when
        // either its block flag or its content is present, with a missing flag read as false.
        val localMemo = row.localMemoId?.let {
            UserMemo.Local(it, row.authorDomainId, row.authorId, row.authorName, row.localMemoIsBlock ?: false, row.localMemoContent)
        }
        val remoteMemo = if (row.remoteMemoIsBlock != null || row.remoteMemoContent != null) {
            UserMemo.Remote(row.authorDomainId, row.authorId, row.remoteMemoIsBlock ?: false, row.remoteMemoContent)
        } else {
            null
        }
        val author = Author(row.authorDomainId, row.authorId, row.authorName, row.authorImageUrl, row.authorIpAddress, localMemo, remoteMemo)
        val stats = Statistics(row.time, row.viewCount, row.likeCount, row.dislikeCount)
        val extras = decodeMap(row.contentParam)
        return StoredArticle(
            row.pageIndex,
            row.articleId,
            row.title,
            row.url,
            row.category,
            author,
            stats,
            entries,
            comments,
            row.commentCount,
            row.hasMoreComments,
            row.canSubmitComments,
            row.canReloadComments,
            row.currentCommentPage,
            extras,
            row.canLike ?: false,
            row.canDislike ?: false,
            row.canScrap ?: false,
            row.canDelete ?: false,
            row.canModify ?: false,
            row.modifyUrl,
        )
    }

    /**
     * Comments have no view count, so the second field is null.
     */
    private fun toPostStats(row: GetAllComments?): Statistics? {
        if (row == null) {
            return null
        }
        return Statistics(row.time, null, row.likeCount, row.dislikeCount)
    }

    /**
     * Builds a comment's author with the same memo rules as toStoredArticle.
     */
    private fun toAuthor(row: GetAllComments): Author {
        val localMemo = row.localMemoId?.let {
            UserMemo.Local(it, row.authorDomainId, row.authorId, row.authorName, row.localMemoIsBlock ?: false, row.localMemoContent)
        }
        val remoteMemo = if (row.remoteMemoIsBlock != null || row.remoteMemoContent != null) {
            UserMemo.Remote(row.authorDomainId, row.authorId, row.remoteMemoIsBlock ?: false, row.remoteMemoContent)
        } else {
            null
        }
        return Author(row.authorDomainId, row.authorId, row.authorName, row.authorImageUrl, row.authorIpAddress, localMemo, remoteMemo)

    }

    /**
     * Stores the article and its body entries in one transaction; body entries use batch 0 and
     * parent "content", with order keys 1000, 2000 and so on.
     */
    override suspend fun saveArticle(articleId: Int, pageIndex: Int, title: String, xzData: ArticleDetail, entries: List<ContentEntry>) {
        articleDao.transaction {
            insertArticleRecord(articleId, pageIndex, title, xzData)
            var entryOrder = 1000L
            for (next in entries) {
                insertCommentEntry(articleId, 0, next, entryOrder, "content")
                entryOrder += 1000L
            }
        }
    }

    /**
     * Returns null when the article has no row.
     */
    override suspend fun getArticleUrl(articleId: Int) = withContext(dispatcher) { articleDao.getDetailContent(articleId).executeAsOneOrNull() as String? }

    override suspend fun getArticle(articleId: Int) = withContext(dispatcher) { (articleDao.getRawContent(articleId).executeAsOneOrNull() as GetRawContent?)?.let { toArticleDetail(it) } }

    /**
     * Flips the video's stored flag. A null flag counts as true, so the first toggle stores false.
     * Reading and writing inside one transaction keeps the read and the update together.
     */
    override suspend fun toggleVideoFlag(entryId: Long) {
        articleDao.transaction {
            // executeAsOne throws when entryId has no row.
            val flag = articleDao.getAudioMute(entryId).executeAsOne() as Boolean? ?: true
            articleDao.updateEntryMute(!flag, entryId)
        }
    }

    override suspend fun getCommentUrl(articleId: Int, commentId: String) = withContext(dispatcher) { articleDao.getCommentContent(articleId, commentId).executeAsOneOrNull() as String? }

    /**
     * Works like saveArticle but also stores the first page of comments, which always goes into
     * batch 1 with pageIndex as its page value, all in one transaction.
     */
    override suspend fun saveArticleWithComments(articleId: Int, pageIndex: Int, title: String, xzData: ArticleDetail, entries: List<ContentEntry>, comments: List<Pair<Comment, List<ContentEntry>>>, hi: CommentPageInfo) {
        articleDao.transaction {
            insertArticleRecord(articleId, pageIndex, title, xzData)
            var entryOrder = 1000L
            for (next in entries) {
                insertCommentEntry(articleId, 0, next, entryOrder, "content")
                entryOrder += 1000L
            }
            appendCommentsToBatch(articleId, 1, pageIndex, comments)
        }
    }

    /**
     * Every entry whose URL equals s, in any article, is replaced in place by the same list of
     * items. Everything happens in one transaction, so a failure leaves every entry unchanged.
     */
    override suspend fun replaceMediaEntries(s: String, data: List<ContentItem>) {
        articleDao.transaction {
            val iterator = articleDao.getEntriesByUrl(s).executeAsList().iterator()
            while (iterator.hasNext()) {
                this@ArticleCacheRepository.moveEntriesToNextBatch(iterator.next() as Long, data)
            }
        }
    }

    /**
     * Empties the article, comment and entry tables together.
     */
    override suspend fun clearAll() {
        articleDao.transaction {
            articleDao.deleteAllArticles()
            articleDao.deleteAllComments()
            articleDao.deleteAllEntries()
        }
    }

    override suspend fun getCommentPageInfo(articleId: Int) = withContext(dispatcher) { (articleDao.getCommentParam(articleId).executeAsOneOrNull() as GetCommentParam?)?.let { toPageInfo(it) } }

    /**
     * Stores the new comment paging state on the article row, then adds a page of comments to the
     * batch without removing anything already there.
     */
    override suspend fun appendComments(articleId: Int, batch: Int, page: Int, comments: List<Pair<Comment, List<ContentEntry>>>, hi: CommentPageInfo) {
        articleDao.transaction {
            articleDao.updateArticleCommentState(hi.commentCount, hi.hasMore, hi.canSubmitComment, hi.canReloadComment, hi.page, articleId)
            appendCommentsToBatch(articleId, batch, page, comments)
        }
    }

    /**
     * Returns the strings from the getLocalMediaUrls query for the article; an article with none
     * yields an empty list.
     */
    override suspend fun getCommentIds(articleId: Int) = withContext(dispatcher) { articleDao.getLocalMediaUrls(articleId).executeAsList().map { it as String } }

    /**
     * Removes the article row and all comments and entries stored under its id in one transaction.
     */
    override suspend fun deleteArticle(articleId: Int) {
        articleDao.transaction {
            articleDao.deleteArticleByPage(articleId)
            articleDao.deleteCommentsByPage(articleId)
            articleDao.deleteEntriesByPage(articleId)
        }
    }

    /**
     * Writes the JSON column of one entry directly, outside any transaction.
     */
    override fun updateEntryData(entryId: Long, s: String) {
        articleDao.updateEntryJson(s, entryId)
    }

    /**
     * Emits null while the article row is missing. Otherwise it rebuilds the whole StoredArticle
     * whenever the article row, its body entries or its comments change. Body entries are those
     * with parent "content"; comment entries come through combinedEntries.
     */
    override fun observeArticle(articleId: Int): Flow<StoredArticle?> = combine(
        articleDao.getDetailArticle(articleId).asFlow().mapToOneOrNull(dispatcher),
        articleDao.getEntriesForCommentsByParentId(articleId, "content", rowMapper as FunctionN<ContentItem>).asFlow().mapToList(dispatcher),
        combinedEntries(articleId),
    ) { articleRow, entries, comments ->
        if (articleRow != null) toStoredArticle(articleRow as GetDetailArticle, comments, entries.map { it as ContentItem }) else null
    }

    /**
     * Returns null when the comment is not stored.
     */
    override suspend fun getComment(articleId: Int, commentId: String) = withContext(dispatcher) { (articleDao.getRawComment(articleId, commentId).executeAsOneOrNull() as GetRawComment?)?.let { toComment(it) } }

    /**
     * Clears the batch's comments and their entries, and those of later batches, before inserting
     * the new page, so the batch never holds both old and new comments. Earlier batches are
     * untouched.

     */
    override suspend fun replaceComments(articleId: Int, batch: Int, page: Int, comments: List<Pair<Comment, List<ContentEntry>>>, hi: CommentPageInfo) {
        // The state update, the deletions and the inserts commit together, so a failure leaves the
        // previous batch in place.
        articleDao.transaction {
            articleDao.updateArticleCommentState(hi.commentCount, hi.hasMore, hi.canSubmitComment, hi.canReloadComment, hi.page, articleId)
            articleDao.deleteCommentsFromPage(articleId, batch)
            articleDao.deleteEntriesFromPage(articleId, batch)

            appendCommentsToBatch(articleId, batch, page, comments)
        }
    }
}
