package unnamed

import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.torvolio.slrclub.core.model.AppPopup
import com.torvolio.slrclub.core.model.ScrollPosition
import com.torvolio.slrclub.core.model.Author
import com.torvolio.slrclub.core.model.User
import kotlinx.coroutines.launch

/**
 * 게시글 상세 화면
 *
 * @param id 게시글 ID
 * @param categoryId 카테고리 ID
 * @param title 게시글 제목
 * @param onNavigateBack 뒤로가기 콜백
 * @param viewModel ArticleViewModel
 */
@Composable
fun ArticleDetailScreen(
    id: String,
    categoryId: Int,
    title: String,
    authRepository: LazyListState,
    enabled: Boolean,
    restoreScroll: Boolean,
    scrollPosition: ScrollPosition?,
    onScrollPositionConsumed: (ScrollPosition) -> Unit,
    viewModel: PostDetailViewModel,
    onNavigateBack: () -> Boolean,
    onLinkClick: (String) -> Unit,
    onCommentEvent: (String) -> Unit,
    detailExtraView: (Int, String) -> Unit,
    detailCommentView: (Int, String) -> Unit,
    onLikeClick: (Int) -> Unit,
    onDislike: (AppPopup) -> Unit,
    onImageClick: (AppEvent) -> Unit,
    onReplyWrite: (ArticleActionParam) -> Unit,
    commentItemView: (CommentAction, () -> Unit) -> Unit,
    onComment: (Int, String, User, MenuItem2) -> Unit
) {
    // This scope lives as long as the screen is in composition, and its coroutines are cancelled
    // when the screen leaves.
    val scope = rememberCoroutineScope()

    // 분리된 상태 관리
    val isInitialized = viewModel.distinctUpdates.collectAsState(initial = true)
    val combinedState = viewModel.combinedState.collectAsState()
    val articleUiState = combinedState.value
    // The screens draw with the user's settings; nothing is drawn before they are read.
    val settings = viewModel.settings.collectAsState(initial = null).value ?: return

    // True only for Success, so loading and error states do not count as ready for scroll
    // restoring.
    val isArticleReady =
        articleUiState is Result2.Success
    RestoreLazyListState(
        id,
        authRepository,
        scrollPosition,
        restoreScroll,
        isArticleReady,
        onScrollPositionConsumed
    )

    // 로컬 상태들 - 기능별로 독립적
    // The article's own actions (scrap, like …) and the user menu of its author.
    val commentsPage = remember(id) { mutableStateOf<List<ArticleActionParam>>(emptyList()) }
    // These states are keyed on id, so opening another article resets them all to empty, false or
    // null.
    val relatedArticles = remember(id) { mutableStateOf<List<MenuItem2>>(emptyList()) }
    val hasContent = remember(id) { mutableStateOf(false) }
    // The article action sheet, the author menu of a comment, the user-info sheet, the comment's
    // own menu, the text to select, and the block-rule dialog.
    val isFabExpanded = remember(id) { mutableStateOf(false) }
    val selectedCommentMenuTarget = remember(id) { mutableStateOf<CommentItem?>(null) }
    val postUserInfoTarget = remember(id) { mutableStateOf<Author?>(null) }
    val commentDialogTarget = remember(id) { mutableStateOf<CommentItem?>(null) }
    val replyTargetCommentId = remember(id) { mutableStateOf<String?>(null) }
    val commentDivider = remember(id) { mutableStateOf(false) }
    // What the comment dialog is open for: a new comment, a reply or an edit.
    val commentTarget = remember(id) { mutableStateOf<CommentTarget?>(null) }

    // 게시글이 준비되면 댓글과 관련 글을 불러온다
    LaunchedEffect(articleUiState is Result2.Success) {
        (combinedState.value as? Result2.Success)?.let { ready ->
            scope.launch { LoadCommentsCoroutine(viewModel, ready, commentsPage) }
            // Both loads run in the composition scope, not the effect's own scope, so a later
            // articleUiState change does not cancel them.
            scope.launch { LoadRelatedCoroutine(viewModel, ready, relatedArticles) }
        }
    }

    // 기능별 상태 설정
    LaunchedEffect(commentsPage.value, relatedArticles.value) {
        // Reruns when either list changes. hasContent is true if either list is non-empty, and
        // false only when both are empty.
        hasContent.value = commentsPage.value.isNotEmpty() || relatedArticles.value.isNotEmpty()
    }

    // isInitialized reads true until distinctUpdates first emits. With the transparent status bar
    // the window is drawn under it, and the screen keeps clear of it; its bar shows either way.
    val isActivated = isChecked(isInitialized)

    CompositionLocalProvider(LocalAppSettings provides settings) {
        AppScaffold(
            modifier = if (isActivated) Modifier.statusBarsPadding() else Modifier,
            bottomBar = {
                articleDetailScreen(
                    categoryId,
                    title,
                    viewModel,
                    authRepository,
                    onLikeClick,
                    isFabExpanded,
                    replyTargetCommentId,
                    combinedState,
                    commentDivider,
                    hasContent,
                    // The bar's "수정" is the article screen's request to the host (the write screen).
                    { _: Int, url: String -> onCommentEvent(url) },
                    commentTarget,
                    onDislike,
                    onImageClick
                )

            },
        ) { paddingValues ->
            ArticleDetailScreenBody(
                id,
                restoreScroll,
                title,
                enabled,
                viewModel,
                authRepository,
                onNavigateBack,
                onLinkClick,
                selectedCommentMenuTarget,
                postUserInfoTarget,
                commentDialogTarget,
                scope,
                detailExtraView,
                categoryId,
                detailCommentView,
                replyTargetCommentId,
                isFabExpanded,
                commentDivider,
                commentsPage,
                combinedState,
                onDislike,
                onImageClick,
                onComment,
                relatedArticles,
                onReplyWrite,
                commentItemView,
                commentTarget,
                paddingValues
            )
        }
    }

}

// The article's own action menu (scrap, like, report …) from its site.
private suspend fun LoadCommentsCoroutine(viewModel: PostDetailViewModel, ready: Result2.Success, state: MutableState<List<ArticleActionParam>>) {
    Logger.d { "(load article menu) ${ready.element.key}" }
    state.value = viewModel.loadComments()
}

// The user menu of the article's author.
private suspend fun LoadRelatedCoroutine(viewModel: PostDetailViewModel, ready: Result2.Success, state: MutableState<List<MenuItem2>>) {
    state.value = viewModel.submitComment(ready.element.author)
}

// 댓글 메뉴 선택 처리: 메뉴를 닫은 뒤 선택한 항목에 따라 분기한다
fun onCommentMenuItemClick(
    menuItem: MenuItem2,
    onCommentEvent: (AppPopup) -> Unit,
    id: String,
    comment: CommentItem,
    onComment: (Int, String, User, MenuItem2) -> Unit,
    categoryId: Int,
    selectedCommentMenuTarget: MutableState<CommentItem?>,
    postUserInfoTarget: MutableState<Author?>
) {
    // The menu target is cleared before branching, so the menu closes for every choice, including
    // ones passed on to onComment.
    selectedCommentMenuTarget.value = null
    val key = menuItem.action
    // Only "user_memo" and "user_info" are handled here. Every other key, including unknown ones,
    // goes to onComment.
    if (key == "user_memo") {
        onCommentEvent(AppPopup.UserMemo(id, CommentMapper.fromAuthor(comment.author)))
    } else if (key == "user_info") {
        // Shows the user info by setting the target state, without calling out.
        postUserInfoTarget.value = comment.author
    } else {
        onComment(categoryId, id, CommentMapper.fromAuthor(comment.author), menuItem)
    }
}

fun selectArticleAuthor(state: MutableState<Author?>, author: Author) {
    state.value = author
}

fun onTextChanged(state: MutableState<String>, text: String) {
    state.value = text
}

fun commentDividerKey(): String {
    return "comment_divider"
}
