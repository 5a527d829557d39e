/*
 * Composable pieces and helpers for an article detail screen: a scrollable sheet of menu entries,
 * a box for restricted content with retry and browser buttons, a one-line row for a related
 * article, and a wrapper that connects the bottom bar's callbacks to the screen's state. All
 * shared state arrives as MutableState parameters owned by the caller, and these functions only
 * write or clear it. Menu taps go from the sheet through handleMenuItem, which clears the selected
 * comment before it dispatches on the item's action string. The small helpers at the end each set
 * one state, clear one state or forward one URL.
 */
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
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import com.torvolio.slrclub.core.model.AppPopup
import com.torvolio.slrclub.core.model.Author
import com.torvolio.slrclub.core.model.User
import com.torvolio.slrclub.core.model.LocalFile
import com.torvolio.slrclub.core.model.PostElement
import com.torvolio.slrclub.core.model.SimpleArticle
import kotlinx.coroutines.launch

// Sheet content listing the menu entries for an author, separated by dividers.
@Composable
fun articleActionButtons(
    sectionsState: MutableState<List<MenuItem2>>,
    articleId: String,
    comment: CommentItem,
    onSubmitComment: (AppPopup) -> Unit,
    onMenuAction: (Int, String, User, MenuItem2) -> Unit,
    position: Int,
    articleState: MutableState<CommentItem?>,
    postState: MutableState<Author?>,
) {
    Box(
        modifier = SlrComponents.sheetModifier(Modifier.fillMaxWidth()),
        contentAlignment = Alignment.Center
    ) {
        // Reading sectionsState.value during composition makes the sheet recompose whenever the
        // caller replaces the list.
        val items = sectionsState.value
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top
        ) {
            // Every entry's click passes the same comment author and position; only the tapped
            // item differs between entries.
            items.forEachIndexed { index, item ->
                bottomMenuItem(item.title, onClick = {
                    handleMenuItem(item, onSubmitComment, articleId, comment.author, onMenuAction, position, articleState, postState)
                })
                // Dividers go only between entries. With three items, one follows index 0 and one
                // follows index 1, and none follows index 2. An empty list draws nothing.
                if (index < items.size - 1) {
                    SlrComponents.defaultDivider()
                }
            }
        }
    }
}

@Composable
fun ReportedContentBox(
    modifier: Modifier = Modifier,
    error: RestrictedContentException,
    onRetry: () -> Unit,
    onOpenBrowser: () -> Unit
) {
    val message = error.message
    Column(
        modifier = modifier
            .wrapContentWidth()
            .background(AppTheme.colors.surface.copy(alpha = 0.03f), AppTheme.shapes.small)
            .padding(horizontal = 32.dp, vertical = 48.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            // Keyed on message, so the annotated text is rebuilt only when the message changes. A
            // null message becomes an empty string.
            val text = remember(message) { (message ?: "").toAnnotatedText() }
            // Line height is 1.8 times the body font size.
            SlrComponents.slrText(
                text = text,
                modifier = Modifier.align(Alignment.Center),
                lineHeight = AppTheme.typography.body.fontSize * 1.8,
                style = AppTheme.typography.body
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        Box(modifier = Modifier.fillMaxWidth()) {
            SlrComponents.text(text = error.question,
                modifier = Modifier.align(Alignment.Center),
                style = AppTheme.typography.body
            )
        }
        Spacer(modifier = Modifier.height(16.dp))

        // The confirm button appears only when the site offers the report view. The browser button
        // below is always shown.
        if (error.hasReport) {
            Box(modifier = Modifier.fillMaxWidth()) {
                SlrComponents.textActionButton(
                    text = error.confirmLabel,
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

/**
 * Clears articleState for every action, before dispatching. "user_memo" raises a UserMemo popup
 * with the article id and the author mapped to a User. "user_info" stores the raw author in
 * postState. Any other action string goes to onMenuAction with the position, id, mapped author and
 * the item itself.
 */
fun handleMenuItem(item: MenuItem2, onEvent: (AppPopup) -> Unit, articleId: String, author: Author, onMenuAction: (Int, String, User, MenuItem2) -> Unit, position: Int, articleState: MutableState<CommentItem?>, postState: MutableState<Author?>) {
    articleState.value = null
    when (item.action) {
        "user_memo" -> onEvent(AppPopup.UserMemo(articleId, CommentMapper.fromAuthor(author)))
        "user_info" -> postState.value = author
        else -> onMenuAction(position, articleId, CommentMapper.fromAuthor(author), item)
    }
}

/**
 * Overwrites the state with the given text, with no check for empty or repeated values.
 */
fun handleTextAction(textState: MutableState<String>, text: String) {
    textState.value = text
}

@Composable
fun SimpleArticleItem(
    modifier: Modifier = Modifier,
    article: SimpleArticle,
    onClick: (String) -> Unit
) {
    // The clip comes before clickable, so the press feedback stays inside the medium shape. The
    // padding comes after it, so the padded area is still part of the touch target.
    Row(
        modifier = modifier
            .clip(AppTheme.shapes.medium)
            .clickable { onClick(article.url) }
            .padding(4.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The chip is drawn only when the article has a non-null category. Otherwise the title
        // starts at the row's edge.
        article.category?.let { category ->
            SlrComponents.defaultChip(
                text = category
            )
        }
        // Weight 1 gives the title all the width left after the chip, and the title is cut to a
        // single line.
        SlrComponents.text(
            text = article.title,
            modifier = Modifier.weight(1f),
            maxLines = 1,
            style = AppTheme.typography.title
        )
    }
}

// The bottom bar of the detail screen, wired to the screen's sheets and dialogs.
@Composable
fun articleDetailScreen(
    index: Int, articleId: String, viewModel: PostDetailViewModel, repository: LazyListState, onBack: (Int) -> Unit,
    visibilityC: MutableState<Boolean>, stringState: MutableState<String?>, stateHolder: State<Result2>,
    loadingState: MutableState<Boolean>, itemsState: MutableState<Boolean>, onOpenLink: (Int, String) -> Unit,
    commentTarget: MutableState<CommentTarget?>,
    onEventA: (AppPopup) -> Unit, onEventB: (AppEvent) -> Unit,
) {
    // A snapshot of the state taken during composition. The lambdas below capture this value, so a
    // later change reaches them only after recomposition.
    val op = stateHolder.value
    // The scope is bound to this composition, so the launched comment coroutine is cancelled when
    // the screen leaves composition.
    val scope = rememberCoroutineScope()
    // Arguments are positional, so the lambdas must keep this order. They are the visibility flag,
    // link opening tagged with the screen index, back, text extraction, loading flag, the two
    // event sinks and the comment action.
    ArticleDetailBottomBar(
        index, articleId, viewModel, op, repository, itemsState.value,
        { visibilityC.value = true },
        { url -> onOpenLink(index, url) },
        onBack,
        // The article's text, without markup, goes to the text-selection dialog.
        { (op as? Result2.Success)?.let { s -> stringState.value = s.element.content.filterIsInstance<PostElement.Text2>().joinToString("\n") { toPlainText(it.text) } } },
        { loadingState.value = true },
        onEventA,
        onEventB,
        // The comment action starts a new comment on the stored article (the comment dialog).
        { scope.launch { articleFetchCoroutine(viewModel, commentTarget) } },
    )
}

/**
 * Setting the comment state to null; handleMenuItem does the same before every menu action.
 */
fun clearArticleState2(commentState: MutableState<CommentItem?>) {
    commentState.value = null
}

/**
 * Forwards only the article's url to the callback, as the row's click does.
 */
fun openArticleUrl(onOpen: (String) -> Unit, article: SimpleArticle) {
    onOpen(article.url)
}
