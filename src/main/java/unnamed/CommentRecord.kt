package unnamed

import androidx.compose.runtime.MutableState
import com.torvolio.slrclub.core.model.Content

/** ArticleFetchCoroutine's names: the article view model, and the compose state it hands the comment target to. */
typealias ArticleViewModel = PostDetailViewModel
typealias a96<T> = MutableState<T>

/** The article's stored record as the content a comment is written on. */
fun wrapRecord(record: ArticleDetail): Content = Content(
    record.id, record.url, record.categories, record.title, record.time, record.viewCount,
    record.likeCount, record.dislikeCount, record.author, record.content, record.extras,
)

/** Sets the article screen's comment target; the screen shows the comment dialog while it holds one. */
@Suppress("UNCHECKED_CAST")
fun submitRequest(state: a96<*>, target: CommentTarget) {
    (state as a96<CommentTarget?>).value = target
}
