package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.torvolio.slrclub.core.model.LocalFile
import com.torvolio.slrclub.core.model.ScrollPosition
import com.torvolio.slrclub.core.model.Author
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
    authRepository: ArticleRepository,
    enabled: Boolean,
    restoreScroll: Boolean,
    scrollPosition: ScrollPosition?,
    onScrollPositionConsumed: (ScrollPosition) -> Unit,
    viewModel: ArticleViewModel,
    onNavigateBack: () -> Unit,
    onLinkClick: (String) -> Unit,
    onCommentEvent: (Event) -> Unit,
    detailExtraView: @Composable () -> Unit,
    detailCommentView: @Composable () -> Unit,
    onLikeClick: (String) -> Unit,
    onDislike: (String) -> Unit,
    onImageClick: (String) -> Unit,
    onReplyWrite: (String) -> Unit,
    commentItemView: @Composable () -> Unit,
    onComment: (Int, String, UserKey, MenuItem2) -> Unit
) {
    // This scope lives as long as the screen is in composition, and its coroutines are cancelled
    // when the screen leaves.
    val scope = rememberCoroutineScope()

    // 분리된 상태 관리
    val isInitialized = viewModel.distinctUpdates.collectAsState(initial = true)
    val combinedState = viewModel.combinedState.collectAsState()
    val articleUiState = getUiState(combinedState)

    // True only for Success, so loading and error states do not count as ready for scroll
    // restoring.
    val isArticleReady =
        articleUiState is ArticleUiState.Success
    restoreLazyListState(
        id,
        authRepository,
        scrollPosition,
        restoreScroll,
        isArticleReady,
        onScrollPositionConsumed
    )

    // 로컬 상태들 - 기능별로 독립적
    val commentsPage = remember(id) { mutableStateOf<List<CommentItem>>(emptyList()) }
    // These states are keyed on id, so opening another article resets them all to empty, false or
    // null.
    val relatedArticles = remember(id) { mutableStateOf<List<RelatedArticle>>(emptyList()) }
    val hasContent = remember(id) { mutableStateOf(false) }
    val isFabExpanded = remember(id) { mutableStateOf(false) }
    val selectedCommentMenuTarget = remember(id) { mutableStateOf<CommentItem?>(null) }
    val postUserInfoTarget = remember(id) { mutableStateOf<Author?>(null) }
    val replyTargetCommentId = remember(id) { mutableStateOf<String?>(null) }
    val pendingReplyDraft = remember(id) { mutableStateOf<ReplyDraft?>(null) }
    val commentDialogTarget = remember(id) { mutableStateOf<CommentItem?>(null) }
    val commentDivider = remember(id) { mutableStateOf(false) }
    val articleDialogTarget = remember(id) { mutableStateOf<CommentItem?>(null) }
    val scrollTarget = remember(id) { mutableStateOf<ScrollTarget?>(null) }
    // Keyed on the scrollTarget holder, which only changes with id, so the lambda is stable per
    // article and reads the current target each time it is called.
    val currentScrollTarget = remember(scrollTarget) { { getScrollTarget(scrollTarget) } }

    // 게시글이 준비되면 댓글과 관련 글을 불러온다
    LaunchedEffect(articleUiState) {
        (resolveOp(combinedState) as? ArticleUiState.Success)?.let { ready ->
            scope.launch { LoadCommentsCoroutine(viewModel, ready, commentsPage) }
            // Both loads run in the composition scope, not the effect's own scope, so a later
            // articleUiState change does not cancel them. Each new Success starts another pair of
            // loads.
            scope.launch { LoadRelatedCoroutine(viewModel, relatedArticles) }
        }
    }

    // 기능별 상태 설정
    LaunchedEffect(getItems(commentsPage), getItems2(relatedArticles)) {
        // Reruns when either list changes. hasContent is true if either list is non-empty, and
        // false only when both are empty.
        setFlag(hasContent, getFileList(commentsPage).isNotEmpty() || getFileList2(relatedArticles).isNotEmpty())
    }

    // isInitialized reads true until distinctUpdates first emits.
    val isActivated = isChecked(isInitialized)

    scaffold(
        isActivated,
        topBar = {
            articleDetailScreen(
                categoryId,
                title,
                viewModel,
                authRepository,
                currentScrollTarget,
                scrollTarget,
                commentsPage,
                relatedArticles,
                isFabExpanded,
                replyTargetCommentId,
                onLikeClick,
                combinedState,
                scope,
                onDislike,
                commentDivider,
                onImageClick,
                hasContent
            )
        },
        content = { boxScope, paddingValues ->
            ArticleDetailContent(
                id,
                restoreScroll,
                title,
                enabled,
                viewModel,
                currentScrollTarget,
                authRepository,
                onNavigateBack,
                onLinkClick,
                selectedCommentMenuTarget,
                postUserInfoTarget,
                scope,
                commentDialogTarget,
                onCommentEvent,
                detailExtraView,
                categoryId,
                detailCommentView,
                articleDialogTarget,
                pendingReplyDraft,
                replyTargetCommentId,
                isFabExpanded,
                commentDivider,
                commentsPage,
                combinedState,
                onDislike,
                onComment,
                relatedArticles,
                onReplyWrite,
                commentItemView,
                boxScope,
                paddingValues
            )
        }
    )

}

// 댓글 메뉴 선택 처리: 메뉴를 닫은 뒤 선택한 항목에 따라 분기한다
fun onCommentMenuItemClick(
    menuItem: MenuItem2,
    onCommentEvent: (Event) -> Unit,
    id: String,
    comment: CommentItem,
    onComment: (Int, String, UserKey, MenuItem2) -> Unit,
    categoryId: Int,
    selectedCommentMenuTarget: MutableState<CommentItem?>,
    postUserInfoTarget: MutableState<Author?>
) {
    // The menu target is cleared before branching, so the menu closes for every choice, including
    // ones passed on to onComment.
    setCommentState(selectedCommentMenuTarget, null)
    val key = menuItem.key
    // Only "user_memo" and "user_info" are handled here. Every other key, including unknown ones,
    // goes to onComment.
    if (key == "user_memo") {
        onCommentEvent(Event.UserMemo(id, toUserKey(comment.author)))
    } else if (key == "user_info") {
        // Shows the user info by setting the target state, without calling out.
        setPost(postUserInfoTarget, comment.author)
    } else {
        onComment(categoryId, id, toUserKey(comment.author), menuItem)
    }
}

fun toFileImageModel(file: LocalFile): FileImageModel {
    return fileImageModelOf(file)
}

fun selectArticleAuthor(state: MutableState<Author?>, author: Author) {
    setArticle(state, author)
}

fun onTextChanged(state: MutableState<String>, text: String) {
    updateText(state, text)
}

fun commentDividerKey(): String {
    return "comment_divider"
}

fun onSaveFile(fileSaver: FileSaver, file: LocalFile) {
    saveFile(fileSaver, file)
}
