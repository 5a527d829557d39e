package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddComment
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.OpenInBrowser
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import com.torvolio.slrclub.core.model.AppPopup
import com.torvolio.slrclub.core.model.BookmarkData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun emitString(onValue: (String) -> Unit, value: String) {
    onValue.invoke(value)
}

fun invokeUnlessSet(flag: Boolean, action: () -> Unit, input: Offset) {
    // The action runs only when flag is false.
    if (!flag) {
        action.invoke()
    }
}

fun expandMenu(state: MutableState<Boolean>) {
    setExpanded(state, true)
}

fun invokeIfSet(flag: Boolean, action: () -> Unit, input: Offset) {
    // The action runs only when flag is true.
    if (flag) {
        action.invoke()
    }
}

fun emitLink(onValue: (String) -> Unit, value: String) {
    onValue.invoke(value)
}

fun selectComment(state: MutableState<CommentItem?>, comment: CommentItem) {
    state.value = comment
}

fun emitText(onValue: (String) -> Unit, value: String) {
    onValue.invoke(value)
}

fun LazyListScope.addCommentFooter(modifier: Modifier, item: CommentItem.NormalItem, commentState: Statistics?) {
    // The key is "comment_footer_" plus the comment id; for example, id 7 gives "comment_footer_7".
    // The prefix differs from the header's, so header and footer of one comment get distinct keys.
    item("comment_footer_" + item.id, "comment_footer") {
        if (commentState != null) CommentFooter(modifier.padding(start = 16.dp, end = 16.dp, bottom = 12.dp), commentState, this)
    }
}

/** The bar's actions: delete and edit (when allowed), the article menu, scrolling, bookmark, browser, a new comment and the app menu. */
@Composable
fun RowScope.bottomBarContent(
    state: Result2,
    onEdit: (String) -> Unit,
    showExtraAction: Boolean,
    onExtraAction: () -> Unit,
    scope: CoroutineScope,
    listState: LazyListState,
    model: PostDetailViewModel,
    bookmarkState: State<BookmarkData?>,
    link: String,
    onMenuExpand: (AppPopup) -> Unit,
    onMenuSelect: (AppEvent) -> Unit,
    deleteConfirmState: MutableState<Boolean>,
    onBlockImages: () -> Unit,
    onSelectText: () -> Unit,
    onCommentClick: () -> Unit,
) {
    val platform = LocalPlatformActions.current
    Spacer(Modifier.weight(1.0f))
    val loaded = state is Result2.Success
    if (loaded) {
        val success = state as Result2.Success
        if (success.element.canDelete) {
            SlrComponents.textActionButton("\uc0ad\uc81c", { deleteConfirmState.value = true })
        }
        // Edit is offered only when canModify is true and the edit url is neither null nor "".
        if (success.element.canModify && !success.element.modifyUrl.isNullOrEmpty()) {
            SlrComponents.textActionButton("\uc218\uc815", { onEdit(success.element.modifyUrl!!) })
        }
        if (showExtraAction) {
            IconButton(onExtraAction) { Icon(Icons.Filled.MoreHoriz, "\uae00 \uba54\ub274") }
        }
    }
    IconButton({ scrollUp(scope, listState) }, enabled = loaded) { Icon(Icons.Filled.KeyboardArrowUp, "\ub9e8 \uc704\ub85c") }
    IconButton({ scrollDown(scope, listState) }, enabled = loaded) { Icon(Icons.Filled.KeyboardArrowDown, "\ub9e8 \uc544\ub798\ub85c") }
    // A non-null bookmark shows the remove action. A null one shows the add action, which is
    // enabled only once the article is loaded.
    val bookmark = bookmarkState.value
    if (bookmark != null) {
        IconButton({ toggleArticleBookmark(bookmark, state, model) }) { Icon(Icons.Filled.Bookmark, "\ubd81\ub9c8\ud06c \uc0ad\uc81c") }
    } else {
        IconButton({ toggleArticleBookmark(bookmark, state, model) }, enabled = loaded) { Icon(Icons.Filled.BookmarkBorder, "\ubd81\ub9c8\ud06c") }
    }
    IconButton({ platform.openUrl(link) }) { Icon(Icons.Filled.OpenInBrowser, "\ube0c\ub77c\uc6b0\uc800\uc5d0\uc11c \uc5f4\uae30") }
    IconButton({ openComments(state, onCommentClick) }) { Icon(Icons.Filled.AddComment, "\ub313\uae00 \uc4f0\uae30") }
    // The menu list is rebuilt only when the link changes.
    val menuItems = remember(link, onBlockImages, onSelectText) {
        listOf(
            MenuItemData(label = "\uc774\ubbf8\uc9c0 \ucc28\ub2e8", action = onBlockImages),
            MenuItemData(label = "URL \ubcf5\uc0ac", action = { platform.copyToClipboard(link) }),
            MenuItemData(label = "\ud14d\uc2a4\ud2b8 \uc120\ud0dd", action = onSelectText),
        )
    }
    appDropDownMenu(onMenuExpand, onMenuSelect, menuItems) { open ->
        IconButton(open) { Icon(Icons.Filled.MoreVert, "\uba54\ub274") }
    }
}

// A new comment is asked for only once the article is loaded.
private fun openComments(state: Result2, onCommentClick: () -> Unit) {
    if (state is Result2.Success) onCommentClick()
}

// Scrolls the article list to its first row.
private fun scrollUp(scope: CoroutineScope, listState: LazyListState) {
    scope.launch { listState.animateScrollToItem(0) }
}

// Scrolls the article list to its last row.
private fun scrollDown(scope: CoroutineScope, listState: LazyListState) {
    scope.launch { listState.animateScrollToItem((listState.layoutInfo.totalItemsCount - 1).coerceAtLeast(0)) }
}

// The bookmark toggle of the bottom bar and the article's footer: removes the bookmark, or
// bookmarks the loaded article.
fun toggleArticleBookmark(bookmark: BookmarkData?, state: Result2, model: PostDetailViewModel) =
    if (bookmark != null) model.deleteBookmark(bookmark) else addBookmark(state, model)

// Bookmarks the loaded article under its site, with its title and address.
private fun addBookmark(state: Result2, model: PostDetailViewModel) {
    val article = (state as? Result2.Success)?.element ?: return
    model.saveBookmark(BookmarkData(0, article.author.domainId, article.key, article.url, article.title, false))
}

fun LazyListScope.addCommentHeader(
    item: CommentItem.NormalItem,
    commentState: Statistics?,
    onRefresh: (CommentItem) -> Unit,
    onDeleteClick: (CommentItem) -> Unit,
    modifier: Modifier,
) {
    // The header key is "comment_header_" plus the comment id, with "comment_header" as its
    // content type.
    item("comment_header_" + item.id, "comment_header") {
        CommentHeaderContent(modifier, onDeleteClick, item, onRefresh, commentState)
    }
}

fun onCommentIdClick(onClick: (String) -> Unit, item: CommentItem.NormalItem) {
    onClick.invoke(item.id)
}

/**
 * The article's bottom bar, and the delete confirmation it opens; the confirmed delete goes to
 * onDelete with the page index.
 */
@Composable
fun ArticleDetailBottomBar(
    articleId: Int,
    articleUrl: String,
    model: PostDetailViewModel,
    state: Result2,
    listState: LazyListState,
    showExtraAction: Boolean,
    onExtraAction: () -> Unit,
    onEdit: (String) -> Unit,
    onDelete: (Int) -> Unit,
    onSelectText: () -> Unit,
    onBlockImages: () -> Unit,
    onMenuExpand: (AppPopup) -> Unit,
    onMenuSelect: (AppEvent) -> Unit,
    onCommentClick: () -> Unit,
) {
    val bookmarkState = model.bookmarkStateFlow.collectAsState()
    // The scope is created once and reused on every pass.
    val scope = rememberCoroutineScope()
    // The flag starts as false; the delete sheet shows while it is true.
    val deleteConfirmState = remember { mutableStateOf(false) }
    AppBottomBar {
        bottomBarContent(
            state, onEdit, showExtraAction, onExtraAction, scope, listState, model, bookmarkState, articleUrl,
            onMenuExpand, onMenuSelect, deleteConfirmState, onBlockImages, onSelectText, onCommentClick,
        )
    }
    // The delete sheet is composed only while the flag is true, and dismissing it clears the
    // flag again.
    if (isDeleteConfirmShown(deleteConfirmState)) {
        BottomSheetPopup(onDismiss = { deleteConfirmState.value = false }) { hide ->
            Column(Modifier.fillMaxWidth()) { deleteDialogContent(onDelete, articleId, deleteConfirmState, hide) }
        }
    }
}

fun onCommentItemClick(onClick: (CommentItem) -> Unit, item: CommentItem.NormalItem) {
    onClick.invoke(item)
}

fun getBookmark(state: State<BookmarkData?>): BookmarkData? {
    return state.value
}

fun LazyListScope.addCommentState(count: Int) {
    // A count of 0 or more shows the number followed by a suffix, for example 3 becomes "3" plus
    // the suffix. -1 or any lower value shows "..." instead.
    val label = if (count > -1) count.toString() + "\uac1c" else "..."
    item("comment_state", "comment_state") {
        CommentCountHeader(label, this)
    }
}

/**
 * This reads the delete confirmation flag.
 */
fun isDeleteConfirmShown(state: MutableState<Boolean>): Boolean {
    return state.value
}
