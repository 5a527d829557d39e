/*
 * Shows a post's detail screen by collecting the view model's uiState and drawing one of three
 * branches: a loading view, an error box, or the full article content. The Success branch reads
 * the article's fields from the state and passes them to ArticleDetailContent, together with the
 * caller's callbacks. Some callbacks go through unchanged, while others are wrapped so they call
 * view model or link-cache helpers. The functions below the screen send comment-sheet actions to a
 * target state or to a confirmation callback, and add thin wrappers for reading and writing state.
 */
package unnamed

import com.torvolio.slrclub.core.model.PostElement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

@Composable
internal fun ArticleDetailScreen(
    title: String,
    isEnabled: Boolean,
    query: String,
    showTitle: Boolean,
    viewModel: PostDetailViewModel,
    onBack: () -> Unit,
    repository: ArticleRepository2,
    onRetry: () -> Unit,
    onEdit: (String) -> Unit,
    onAction: (String) -> Unit,
    onVote: (String) -> Unit,
    onNavigate: () -> Unit,
    onReport: (String) -> Unit,
    onSearch: (String) -> Unit,
    onMenuSelect: (String) -> Unit,
    onItemClick: (PostElement) -> Unit,
    contentPadding: PaddingValues,
) {
    val scope = rememberCoroutineScope()
    // collectAsState recomposes this function whenever a new state is emitted, so the when below
    // is evaluated again for every change.
    val uiState by viewModel.uiState.collectAsState()
    val linkCache = LocalLinkCache.current
    when (uiState) {
        Result2.Loading -> {
            // Jump back to the top of the list while the article is loading.
            LaunchedEffect(Unit) { repository.scrollToItem(0) }
            DetailLoading()
        }

        is Result2.Error -> {
            // uiState is a delegated property, so Kotlin cannot smart-cast it and each branch
            // needs an explicit cast.
            val error = (uiState as Result2.Error).error

            Box(Modifier.fillMaxSize().padding(horizontal = 32.dp)) {
                // A ServerException gets the reported-content box with handleError, and any other
                // error falls through to the generic message with a retry callback.
                if (error is ServerException) {
                    reportedContentBox(
                        Modifier.align(Alignment.Center),
                        error,
                        { handleError(viewModel, error) },
                        { submitQuery(linkCache, query) }
                    )
                } else {
                    ErrorMessage(
                        Modifier.align(Alignment.Center),
                        error.message ?: "unknown error",
                        { requestRetry(viewModel) },
                        { submitSearch(linkCache, query) }
                    )
                }
            }
        }

        is Result2.Success -> {
            val detail = (uiState as Result2.Success).article
            // The theme lightness is computed from the current background colour and captured for
            // the share-embed callback.
            val isLightTheme = isLight(AppTheme.colors.background)
            val canEdit = (uiState as Result2.Success).canEdit
            val canDelete = (uiState as Result2.Success).canDelete
            val error = (uiState as Result2.Success).error
            val detailTitle = detail.title
            val body = detail.body
            val author = detail.author
            val statistics = detail.statistics
            val commentCount = (uiState as Result2.Success).article.commentCount
            val isPinned = (uiState as Result2.Success).article.isPinned
            val isLocked = (uiState as Result2.Success).article.isLocked
            val tags = (uiState as Result2.Success).article.tags
            val images = (uiState as Result2.Success).article.images
            val previous = detail.previous
            val next = detail.next
            // The arguments are positional, so their order must match ArticleDetailContent's
            // parameter list exactly; swapping two Booleans such as canEdit and isEnabled would
            // still compile.
            ArticleDetailContent(
                title,
                canEdit,
                isEnabled,
                showTitle,
                onBack,
                canDelete,
                error,
                repository,
                detailTitle,
                body,
                author,
                statistics,
                tags,
                commentCount,
                isPinned,
                isLocked,
                images,
                previous,
                next,
                onRetry,
                onEdit,
                { onRefresh(viewModel) },
                { link, index ->
                    openLinkAt(linkCache, link, index)
                },
                onReport,
                { onDismiss(viewModel) },
                onNavigate,
                { video -> ignoreVideo(viewModel, video) },
                onAction,
                onVote,
                onSearch,
                onItemClick,
                onMenuSelect,
                { embed -> shareToTwitter(viewModel, isLightTheme, embed) },
                contentPadding,
                Modifier.fillMaxSize()
            )
        }
    }
}

/**
 * Routes a chosen comment action by its exact, case-sensitive action string. "reply" and "modify"
 * store a target built from the item's id and text, "delete" asks for confirmation and then closes
 * the sheet, and any other string asks for confirmation and then dismisses the sheet.
 */
internal fun dispatchCommentAction(
    item: CommentStage2,
    onConfirm: (CommentStage2, () -> Unit) -> Unit,
    commentState: MutableState<CommentItem?>,
    targetState: MutableState<CommentTarget?>,
    viewModel: PostDetailViewModel,
) {
    // The current comment selection is cleared before branching, so it is dropped whichever action
    // is taken.
    setCommentState(commentState, null)
    when (item.action()) {
        "reply" -> setDownloadState(targetState, CommentTarget.Reply(CommentIds(item.id()), item.text()))
        "modify" -> setDownloadState(targetState, CommentTarget.Modify(CommentIds(item.id()), item.text()))
        "delete" -> onConfirm(item, { closeSheet(viewModel) })
        else -> onConfirm(item, { dismissSheet(viewModel) })
    }
}

/**
 * Returns the current value without subscribing in a remembered way, and the caller decides where
 * to read it.
 */
internal fun readMediaState(
    state: State<MediaState>
): MediaState = state.value

/**
 * Writes the target through the same setter that dispatchCommentAction uses for reply and modify.
 */
internal fun updateCommentTarget(
    targetState: MutableState<CommentTarget?>,
    target: CommentTarget
) = setDownloadState(targetState, target)

/**
 * The index comes before the value here, matching the order of invokeWithIndex.
 */
internal fun forwardIndexed(
    onIndexed: (String, Int) -> Unit,
    index: Int,
    value: String
) = invokeWithIndex(onIndexed, index, value)
