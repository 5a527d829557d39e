/*
 * Builds an observable view of the article for a page by combining its stored article with the
 * current block rules. Filtering runs again whenever either source emits. For each article it
 * looks up the neighbouring articles in the page cache, removes blocked media from the body and
 * from normal comments, and collapses comments by blocked authors. All of this work runs on the
 * given dispatcher through flowOn.
 */
package unnamed

import com.torvolio.slrclub.core.model.Author
import com.torvolio.slrclub.core.model.PostElement
import com.torvolio.slrclub.core.model.UserMemo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn

class UserSettings(
    private val loader: CommentRepository,
    private val cache: ArticlePageCache,
    private val memoRepository: BlockRepository,
    private val urlMatcher: UrlMatcher = UrlMatcher(),
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default
) {
    fun observeArticle(page: Int): Flow<StoredArticle?> {
        // combine waits for both flows to emit once, then runs again on every new value;
        // distinctUntilChanged skips equal repeated articles, but a new rules list still
        // re-filters the article.
        return combine(
            loader.observeComments(page).distinctUntilChanged(),
            memoRepository.observeRules()
        ) { article, memos ->
            if (article == null) {
                // A missing article emits null and skips the cache lookups.
                return@combine null
            }
            // The cache is queried with page - 1, so page 1 looks up index 0.
            val previous = cache.loadArticleBefore(page - 1, article.key)
            val next = cache.loadArticleAfter(page - 1, article.key)
            val postElements = filterBlocked(
                article.content,
                memos
            )
            // Comments by blocked authors are collapsed; the rest get their elements filtered.
            val comments = article.comments.map { comment ->
                if (isBlocked(
                        comment.author
                    )
                ) {
                    // A collapsed comment keeps only its author and depth, so its place in the
                    // thread is preserved.
                    CommentItem.BlockItem(
                        comment.author,
                        comment.depth
                    )
                } else {
                    if (comment is CommentItem.NormalItem) {
                        // This positional copy replaces only entries with the filtered list and
                        // passes every other field through unchanged.
                        comment.copy(
                            comment.id, comment.author, comment.statistics,
                            filterBlocked(
                                comment.entries as List<PostElement>,
                                memos
                            ),
                            comment.depth, comment.isArticleAuthor, comment.replyToName, comment.replyToCommentId, comment.canReply,
                            comment.canLike, comment.canDislike, comment.canDelete, comment.canModify, comment.deleteUrl
                        )
                    } else {
                        // Comment kinds other than NormalItem pass through unfiltered.
                        comment
                    }
                }
            }
            article.copy(
                previousArticle = previous,
                nextArticle = next,
                content = postElements,
                comments = comments
            )
        }.flowOn(dispatcher)
    }

    private fun isBlocked(author: Author): Boolean {
        // A block flag on either the local or the remote memo is enough; a null memo counts as not
        // blocked.
        return (author.localMemo?.isBlock == true ||
                author.remoteMemo?.isBlock == true)
    }

    // Drops media elements whose URL matches one of the block rules.
    private fun filterBlocked(
        elements: List<PostElement>,
        memos: List<BlockRule>
    ): List<PostElement> {
        // Example: a SingleImage whose file URL matches a rule gives true, .not() turns it to
        // false, and filter drops it.
        return elements.filter {
            // Elements without a URL fall to else and are always kept.
            when (it) {
                is PostElement.Downloader -> urlMatcher.matchesAny(it.url, memos)
                is PostElement.SingleImage -> urlMatcher.matchesAny(it.localFile.url, memos)
                is PostElement.WebpImage -> urlMatcher.matchesAny(it.localFile.url, memos)
                is PostElement.GifImage -> urlMatcher.matchesAny(it.localFile.url, memos)
                is PostElement.PartialImage -> urlMatcher.matchesAny(it.localFile.url, memos)

                is PostElement.Video -> urlMatcher.matchesAny(it.localFile.url, memos)
                else -> false
            }.not()
        }
    }
}
