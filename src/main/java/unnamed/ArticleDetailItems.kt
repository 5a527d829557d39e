package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.torvolio.slrclub.core.model.Author
import com.torvolio.slrclub.core.model.LocalFile
import com.torvolio.slrclub.core.model.PostElement
import com.torvolio.slrclub.core.model.SimpleArticle

/**
 * The rows of the article list (called from ArticleDetailContent): the header, the body elements,
 * the comment count, each comment (header, elements, footer; a blocked author's comment folded),
 * the comment paging row and the footer with the neighbouring articles. While the ads are not
 * removed (isPromo), an ad row follows the body.
 */
fun articleDetailItems(
    title: String?,
    url: String,
    author: Author,
    statistics: Statistics,
    comments: List<CommentItem>,
    commentCount: Int,
    hasMoreComments: Boolean,
    isLoading: Boolean,
    error: Throwable?,
    content: List<PostElement>,
    previous: SimpleArticle?,
    next: SimpleArticle?,
    autoLoadImages: () -> Boolean,
    onFileClick: (LocalFile, PostElement) -> Unit,
    onLinkClick: (String) -> Unit,
    onArticleClick: (String) -> Unit,
    onAuthorMenu: (CommentItem) -> Unit,
    onCommentMenu: (CommentItem) -> Unit,
    onLoadMore: () -> Unit,
    onReload: () -> Unit,
    onMute: (PostElement.Video) -> Unit,
    onEmbedShown: (PostElement.TwitterOEmbed) -> Unit,
    onMediaMenu: (String) -> Unit,
    autoPlayVideo: Boolean,
    dividerColor: Color,
    scope: LazyListScope,
    isPromo: Boolean = false,
    isBookmarked: Boolean,
    onBookmark: () -> Unit,
) {
    // The article author's tap opens the same author menu as a comment author's (it reads only the
    // item's author).
    addContentHeader(scope, title, url, author, statistics) { onAuthorMenu(CommentItem.BlockItem(author, 0)) }
    scope.postElements(
        content, null, "content", onLinkClick, onFileClick, autoLoadImages, onLinkClick, onMute, onMediaMenu, onEmbedShown,
        false, autoPlayVideo,
    )
    if (isPromo) scope.item("promo") { AdItem() }
    scope.item("content_divider") { SectionDivider(Modifier.padding(vertical = 12.dp), dividerColor) }
    scope.addCommentState(commentCount)
    comments.forEachIndexed { index, comment ->
        // Replies are indented by their depth.
        val indent = Modifier.padding(start = (comment.depth * 16).dp)
        when (comment) {
            is CommentItem.NormalItem -> {
                scope.addCommentHeader(comment, comment.statistics, onAuthorMenu, onCommentMenu, indent)
                @Suppress("UNCHECKED_CAST")
                scope.postElements(
                    comment.entries as List<PostElement>, comment.replyToName?.let { wrapBracketLabel(it) }, "comment_${comment.id}",
                    onLinkClick, onFileClick, autoLoadImages, onLinkClick, onMute, onMediaMenu, onEmbedShown, false, autoPlayVideo, indent,
                )
                scope.addCommentFooter(indent, comment, comment.statistics)
            }
            else -> scope.blockedComment(indent, "blocked_comment_$index")
        }
    }
    if (isLoading) {
        scope.item("comment_loading") {
            Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        }
    } else if (hasMoreComments) {
        scope.item("comment_more") {
            Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                SlrComponents.textActionButton("\ub313\uae00 \ub354 \ubcf4\uae30", onLoadMore)
            }
        }
    }
    scope.addContentFooter(Modifier.padding(horizontal = 16.dp), error, true, isBookmarked, true, previous, next, onBookmark, onReload, onArticleClick)
}
