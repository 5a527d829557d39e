package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.zIndex
import com.torvolio.slrclub.core.model.AppPopup
import com.torvolio.slrclub.core.model.Author
import com.torvolio.slrclub.core.model.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

// Wraps the modifier with the zoom gesture chosen in the viewer settings. In the long-tap menu
// mode onTap runs on a long press, otherwise on a plain tap.
@Composable
fun Modifier.applyZoomable(onTap: () -> Unit): Modifier {
    val settings = AppTheme.settings
    val menuType = settings.mediaMenuType
    // The long-tap flag is recomputed only when the menu type changes.
    val isLongTap = remember(menuType) { menuType == MediaMenuType.LONG_TAP }
    // Pinch zoom of the image (the zoom library is not on this build's class path, so the image is
    // scaled here). Snap-back zoom returns to scale 1 when the fingers lift; free zoom stays, and a
    // double tap then resets it.
    var scale by remember { mutableFloatStateOf(1f) }
    var offset by remember { mutableStateOf(Offset.Zero) }
    val snapBack = settings.useSnapBackZoom || !settings.useDoubleTapZoom
    val zoomed = this
        .pointerInput(isLongTap, onTap) {
            detectTapGestures(
                onTap = { onTapIfNotLongTap(isLongTap, onTap, it) },
                onLongPress = { onLongPressIfLongTap(isLongTap, onTap, it) },
                onDoubleTap = if (!snapBack) ({ scale = 1f; offset = Offset.Zero }) else null,
            )
        }
        .pointerInput(snapBack) {
            detectTransformGestures { _, pan, zoom, _ ->
                scale = (scale * zoom).coerceIn(1f, 5f)
                offset = if (scale > 1f) offset + pan else Offset.Zero
            }
        }
        .pointerInput(snapBack) {
            if (snapBack) {
                awaitPointerEventScope {
                    while (true) {
                        val event = awaitPointerEvent()
                        if (event.changes.none { it.pressed }) {
                            scale = 1f
                            offset = Offset.Zero
                        }
                    }
                }
            }
        }
        .graphicsLayer(scaleX = scale, scaleY = scale, translationX = offset.x, translationY = offset.y)
    // While zoomed in, the image is drawn above its neighbours.
    return zoomed.then(if (scale > 1.0f) Modifier.zIndex(1.0f) else Modifier)
}

/**
 * The scaffold's content: the article pane, then the sheets and dialogs its menus open (the
 * article's action sheet, a comment author's user menu, a comment's own menu, the user-info sheet,
 * the text to select, the image block rules and the comment dialog).
 */
@Composable
fun ArticleDetailScreenBody(
    title: String, loading: Boolean, url: String, isRefreshing: Boolean, viewModel: PostDetailViewModel,
    repository: LazyListState, onRetry: () -> Boolean, onMenu: (String) -> Unit, selectedPostState: MutableState<CommentItem?>,
    userInfoState: MutableState<Author?>, selectedCommentState: MutableState<CommentItem?>, scope: CoroutineScope,
    onLinkClick: (Int, String) -> Unit, index: Int, onImageClick: (Int, String) -> Unit, previewState: MutableState<String?>,
    actionSheetState: MutableState<Boolean>, infoDialogState: MutableState<Boolean>,
    actionSheetItemsState: MutableState<List<ArticleActionParam>>, resultState: State<Result2>, onShowPopup: (AppPopup) -> Unit,
    onEvent: (AppEvent) -> Unit, onCompose: (Int, String, User, MenuItem2) -> Unit,
    actionSheetExtraState: MutableState<List<MenuItem2>>, onAction: (ArticleActionParam) -> Unit,
    onCommentAction: (CommentAction, () -> Unit) -> Unit, commentTarget: MutableState<CommentTarget?>, padding: PaddingValues,
) {
    val onLink: (String) -> Unit = remember(onLinkClick, index) { { link -> onLinkClick(index, link) } }
    // Another article (previous, next, recent) replaces this one in its page.
    val onArticle: (String) -> Unit = remember(onImageClick, index) { { article -> onImageClick(index, article) } }
    ArticleDetailScreen(
        title, loading, url, isRefreshing, viewModel, onRetry, repository, onMenu, { selectedPostState.value = it },
        { selectedCommentState.value = it }, onLink, onArticle, padding,
    )
    // Each overlay below is composed only while its state is set, and dismissing it clears the
    // state.
    if (actionSheetState.value) {
        BottomSheetPopup(onDismiss = { actionSheetState.value = false }) { hide ->
            buildArticleSections(
                actionSheetExtraState, actionSheetState, resultState, onShowPopup, url, userInfoState, onCompose, index,
                actionSheetItemsState, onAction, hide,
            )
        }
    }
    // The user menu of a comment's author, loaded from the site when the sheet opens.
    val selectedPost = selectedPostState.value
    if (selectedPost != null) {
        val menu = remember(selectedPost) { mutableStateOf<List<MenuItem2>>(emptyList()) }
        // Like the comment's menu below, the menu is shown from the main thread.
        LaunchedEffect(selectedPost) { menu.value = viewModel.submitComment(selectedPost.author).also { onMainThread() } }
        BottomSheetPopup(onDismiss = { selectedPostState.value = null }) { _ ->
            articleActionButtons(menu, url, selectedPost, onShowPopup, onCompose, index, selectedPostState, userInfoState)
        }
    }
    // A comment's own menu (reply, like, delete …), loaded from the site when the sheet opens.
    val selectedComment = selectedCommentState.value
    if (selectedComment != null) {
        val menu = remember(selectedComment) { mutableStateOf<List<CommentAction>>(emptyList()) }
        LaunchedEffect(selectedComment) { menu.value = viewModel.loadCommentMenu(selectedComment).also { onMainThread() } }
        BottomSheetPopup(onDismiss = { selectedCommentState.value = null }) { hide ->
            Column(SlrComponents.sheetModifier(Modifier.fillMaxWidth()).verticalScroll(rememberScrollState())) {
                bottomMenuItem("\ud14d\uc2a4\ud2b8 \uc120\ud0dd", false) {
                    hide()
                    (selectedComment as? CommentItem.NormalItem)?.let { item ->
                        scope.launch { articleLoadCoroutine(viewModel, item) { previewState.value = it } }
                    }
                }
                menu.value.forEach { action ->
                    SlrComponents.defaultDivider()
                    bottomMenuItem(action.title, false) { hide(); dispatchCommentAction(action, onCommentAction, commentTarget, viewModel) }
                }
            }
        }
    }
    val userInfo = userInfoState.value
    if (userInfo != null) {
        BottomSheetPopup(onDismiss = { userInfoState.value = null }) { _ ->
            articlePanel(url, userInfoState) { userInfoState.value = null }
        }
    }
    // The dialog is shown only while the text is non-null, so setting it to null closes it.
    if (previewState.value != null) {
        Dialog(onDismissRequest = { dismissPreviewDialog(previewState) }) { PreviewDialogContent(previewState) }
    }
    if (infoDialogState.value) {
        Dialog(onDismissRequest = { infoDialogState.value = false }) { detailDialogContent(infoDialogState) }
    }
    // The comment dialog, with a view model of its own each time it opens; a sent comment reloads
    // the article's comments.
    val target = commentTarget.value
    if (target != null) {
        val key = remember(target) { "comment-${System.nanoTime()}" }
        Dialog(onDismissRequest = { commentTarget.value = null }) {
            val commentViewModel = koinViewModel<CommentViewModel>(key = key, parameters = { parametersOf(target.content.url, target) })
            val uiState by commentViewModel.uiState.collectAsState()
            WriteCommentDialog(
                uiState = uiState,
                // The text is prepared, a file uploaded and the comment sent off the main thread;
                // the dialog goes on (asks for focus, adds the file's tag, closes) on the main thread.
                prepare = { commentViewModel.prepare()?.getOrNull().also { onMainThread() } },
                importFile = { commentViewModel.uploadFile(it).also { onMainThread() } },
                submit = { commentViewModel.submitComment(it).also { onMainThread() } },
                onRemoveFile = { commentViewModel.removeFile(it) },
                onSubmitted = { commentTarget.value = null; viewModel.reloadPost() },
                onCancel = { commentTarget.value = null },
            )
        }
    }
}

/**
 * Continues an effect on the main thread after work done off it, whatever dispatcher runs the
 * screen's effects, before it writes what the screen shows or touches its views.
 */
private suspend fun onMainThread() = withContext(Dispatchers.Main) {}

fun dismissPreviewDialog(previewState: MutableState<String?>) {
    previewState.value = null
}

/**
 * Pairs with onLongPressIfLongTap: for a given isLongTap exactly one of the two calls onTap.
 * offset is ignored.
 */
fun onTapIfNotLongTap(isLongTap: Boolean, onTap: () -> Unit, offset: Offset) {
    if (!isLongTap) {
        onTap.invoke()
    }
}

/** The text in the dialog can be selected and copied. */
@Composable
fun PreviewDialogContent(previewState: MutableState<String?>) {
    val target = previewState.value ?: return
    Column(Modifier.dialogContainer().padding(16.dp)) {
        SelectionContainer(Modifier.weight(1f, fill = false).verticalScroll(rememberScrollState())) {
            SlrComponents.text(target)
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            SlrComponents.textButton("\ub2eb\uae30", { closePreview(previewState) })
        }
    }
}

/**
 * Counterpart of onTapIfNotLongTap: calls onTap only in long-tap mode. offset is ignored.
 */
fun onLongPressIfLongTap(isLongTap: Boolean, onTap: () -> Unit, offset: Offset) {
    if (isLongTap) {
        onTap.invoke()
    }
}

fun closePreview(previewState: MutableState<String?>) {
    previewState.value = null
}

fun invokeWithText(onText: (String) -> Unit, text: String) {
    onText.invoke(text)
}

fun onPreviewTargetChosen(previewState: MutableState<String?>, target: String) {
    previewState.value = target
}

fun readResult(resultState: State<Result2>): Result2 {
    return resultState.value
}

// The header of a comment: its author (tap: the author's menu), like and dislike counts, and the
// more button that opens the comment's menu.
@Composable
fun CommentHeaderContent(
    modifier: Modifier, onMore: (CommentItem.NormalItem) -> Unit, item: CommentItem.NormalItem,
    onAvatarClick: (CommentItem.NormalItem) -> Unit, meta: Statistics?,
) {
    Box(modifier) {
        Row(
            Modifier.fillMaxWidth().padding(top = 10.dp, bottom = 6.dp).padding(start = 10.dp, end = 48.dp),
            Arrangement.spacedBy(8.dp), Alignment.CenterVertically,
        ) {
            author(item.author, Modifier.clip(AppTheme.shapes.small).clickable { onAvatarClick(item) }.padding(horizontal = 6.dp, vertical = 2.dp))
            authorIpAddress(item.author)
            Spacer(Modifier.weight(1f))
            meta?.likeCount?.let { SlrComponents.badgeText(it, AppTheme.colors.likeColor, null, AppTheme.typography.caption) }
            meta?.dislikeCount?.let { SlrComponents.badgeText(it, AppTheme.colors.dislikeColor, null, AppTheme.typography.caption) }
        }
        HorizontalMoreButton { onMore(item) }
    }
}
