package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.torvolio.slrclub.core.model.Author
import com.torvolio.slrclub.core.model.LocalFile
import com.torvolio.slrclub.core.model.PostElement
import com.torvolio.slrclub.core.model.SimpleArticle
import kotlinx.coroutines.CoroutineScope

// Sheet content listing the menu entries for an author, separated by dividers.
@Composable
fun articleActionButtons(
    sectionsState: MutableState<List<MenuItem2>>,
    articleState: MutableState<Author?>,
    onSubmitComment: (Any) -> Unit,
    articleId: String,
    author: Author?,
    postState: MutableState<Author?>,
    onMenuAction: (Int, String, Any?, MenuItem2) -> Unit,
    position: Int,
    onAction: () -> Unit
) {
    Box(
        modifier = SlrComponents.sheetModifier(Modifier.fillMaxWidth()),
        contentAlignment = Alignment.Center
    ) {
        val items = getSections(sectionsState)
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top
        ) {
            items.forEachIndexed { index, item ->
                bottomMenuItem(item.title, action = {
                    handleMenuItem(item, onSubmitComment, articleId, author, onMenuAction, position, articleState, postState)
                })
                // A divider goes only between entries, never after the last one. An empty list
                // draws no entries and no dividers.
                if (index < items.size - 1) {
                    SlrComponents.defaultDivider()
                }
            }
        }
    }
}

fun handleFileClick(fileState: MutableState<FileListState?>, file: LocalFile, element: PostElement) {
    setStateValue(fileState, FileListState(file, element))
}

@Composable
fun ReportedContentBox(
    modifier: Modifier = Modifier,
    error: ServerException,
    onRetry: () -> Unit,
    onOpenBrowser: () -> Unit
) {
    val message = error.message
    // The background comes before padding, so it also fills the 32dp and 48dp inset.
    Column(
        modifier = modifier
            .wrapContentWidth()
            .background(AppTheme.colors.surface.copy(alpha = 0.03f), AppTheme.shapes.small)
            .padding(horizontal = 32.dp, vertical = 48.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            // The text is converted again only when message changes. A null message shows as empty
            // text.
            val text = remember(message) { (message ?: "").toAnnotatedText() }
            // Line height is 1.8 times the body font size.
            SlrComponents.styledText(
                text = text,
                modifier = Modifier.align(Alignment.Center),
                lineHeight = AppTheme.typography.body.fontSize * 1.8,
                style = AppTheme.typography.body
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        Box(modifier = Modifier.fillMaxWidth()) {
            SlrComponents.text(text = error.detail,
                modifier = Modifier.align(Alignment.Center),
                style = AppTheme.typography.body
            )
        }
        Spacer(modifier = Modifier.height(16.dp))

        // The retry button appears only when the error has an action. The browser button below is
        // always shown.
        if (error.hasAction) {
            Box(modifier = Modifier.fillMaxWidth()) {
                SlrComponents.textActionButton(
                    text = error.actionLabel,
                    onClick = onRetry,
                    modifier = Modifier.align(Alignment.Center)
                )
            }
        }
        Box(modifier = Modifier.fillMaxWidth()) {
            SlrComponents.textActionButton(
                text = "브라우저에서 열기",
                onClick = onOpenBrowser,
                modifier = Modifier.align(Alignment.Center)
            )
        }
    }
}

fun submitInput2(holder: LocalContextHolder, value: String) {
    holder.open(value)
}

fun handleMenuItem(item: MenuItem2, onEvent: (Any) -> Unit, articleId: String, author: Author?, onMenuAction: (Int, String, Any?, MenuItem2) -> Unit, position: Int, articleState: MutableState<Author?>, postState: MutableState<Author?>) {
    // The article state is cleared before the id is checked, so every entry resets it, including
    // ids forwarded to onMenuAction.
    setArticle(articleState, null)
    // Only "user_memo" and "user_info" are handled here. Any other id is passed on to onMenuAction
    // together with the position, the article id and the user reference.
    when (item.id) {
        "user_memo" -> onEvent(ArticleDetailEvent.OpenUserMemo(articleId, toUserRef(author)))
        "user_info" -> setPost(postState, author)
        else -> onMenuAction(position, articleId, toUserRef(author), item)
    }
}

fun handleTextAction(textState: MutableState<String>, text: String) {
    setStringValue(textState, text)
}

@Composable
fun SimpleArticleItem(
    modifier: Modifier = Modifier,
    article: SimpleArticle,
    onClick: (String) -> Unit
) {
    // Clipping before clickable keeps the press indication inside the shape. Padding after
    // clickable keeps the padding inside the touch area.
    Row(
        modifier = modifier
            .clip(AppTheme.shapes.medium)
            .clickable { onClick(article.url) }
            .padding(4.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The chip is drawn only when the article has a category.
        article.category?.let { category ->
            SlrComponents.defaultChip(
                text = category
            )
        }
        // The weight lets the title take the width left after the chip, and it is cut to a single
        // line.
        SlrComponents.text(
            text = article.title,
            modifier = Modifier.weight(1f),
            maxLines = 1,
            style = AppTheme.typography.title
        )
    }
}

@Composable
fun articleDetailScreen(
    index: Int, articleId: String, viewModel: ArticleViewModel, repository: ArticleRepository2, onBack: () -> Unit, resultState: MutableState<DetailResult?>, visibilityA: MutableState<Boolean>, visibilityB: MutableState<Boolean>, visibilityC: MutableState<Boolean>, stringState: MutableState<String>, onEventA: (Any) -> Unit,
    stateHolder: StateHolder, scope: CoroutineScope, onEventB: (Any) -> Unit, itemsState: MutableState<Boolean>, onEventC: (Any) -> Unit, loadingState: MutableState<Boolean>
) {
    val op = getUiState(stateHolder)
    val loading = getLoading(loadingState)
    val onCgUpdate: (DetailResult) -> Unit = {
        onCgUpdateDispatch(resultState, it)
    }
    // This lambda is remembered against the three visibility states, so it keeps the same instance
    // until one of them changes.
    val onVisibility = remember(visibilityA, visibilityB, visibilityC) {
        { updateVisibility(visibilityA, visibilityB, visibilityC) }
    }
    val onStringUpdate: (String) -> Unit = {
        onStringUpdateDispatch(stringState, it)
    }
    // This is recreated only when the holder, scope, view model or onEventB changes.
    val onObserve = remember(stateHolder, scope, viewModel, onEventB) {
        { observeResult(scope, stateHolder, viewModel, onEventB) }
    }
    val onEnable = { enableFlag(itemsState) }
    articleDetailBottomBar(index, articleId, viewModel, op, repository, onBack, onCgUpdate, loading, onVisibility, onStringUpdate, onEventA, onObserve, onEnable, onEventB, onEventC)
}

fun dispatchEvent(onEvent: (Any) -> Unit, context: ActionContext?, item: ActionItem) {
    onEvent(buildAction(item, context))
}

fun clearArticleState2(commentState: MutableState<CommentItem?>) {
    setCommentState(commentState, null)
}

@Composable
fun contentSection(
    modifier: Modifier,
    comment: CommentItem,
    itemScope: LazyItemScope
) {
    Box(modifier = modifier.padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 6.dp)) {
        // This expects a CommentItem.Loaded. Any other subtype makes the cast throw
        // ClassCastException.
        CommentBody((comment as CommentItem.Loaded).data)
    }
}

fun openArticleUrl(onOpen: (String) -> Unit, article: SimpleArticle) {
    onOpen(article.url)
}
