/*
 * Shows one article's detail screen from the view model's combined state: a loading view, an error
 * view, or the full article list. It also routes the actions chosen from a comment's menu. The
 * screen collects two flows, the article state and the bookmark, and recomposes on each. The
 * Success branch hands everything to ArticleDetailContent by position. The error views and the
 * action router call back into the view model, and the browser fallback opens the query string
 * through the platform actions.
 */
package unnamed

import com.torvolio.slrclub.core.model.PostElement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.unit.dp

/**
 * Picks the view from the article state on every recomposition; query is the string that both
 * error views open in the browser.
 */
@Composable
internal fun ArticleDetailScreen(
    title: String,
    isEnabled: Boolean,
    query: String,
    showTitle: Boolean,
    viewModel: PostDetailViewModel,
    onBack: () -> Boolean,
    repository: LazyListState,
    onRetry: (String) -> Unit,
    onEdit: (CommentItem) -> Unit,
    onAction: (CommentItem) -> Unit,
    onSearch: (String) -> Unit,
    onMenuSelect: (String) -> Unit,
    contentPadding: PaddingValues,
) {
    val uiState by viewModel.combinedState.collectAsState()
    val linkCache = LocalPlatformActions.current
    // Null while the article is not bookmarked; the non-null test becomes isBookmarked, and the
    // bookmark itself goes to the toggle.
    val bookmark by viewModel.bookmarkStateFlow.collectAsState()
    when (uiState) {
        Result2.Loading -> {
            // Jump back to the top of the list while the article is loading.
            LaunchedEffect(Unit) { repository.scrollToItem(0) }
            // The LaunchedEffect above is keyed on Unit, so it runs once each time this branch
            // enters composition, not on each recomposition while loading.
            DetailLoading()
        }

        is Result2.Error -> {
            // uiState is a delegated property, so the when branch can't smart-cast it; the
            // explicit cast is needed here and in the Success branch.
            val error = (uiState as Result2.Error).error

            Box(Modifier.fillMaxSize().padding(horizontal = 32.dp)) {
                // A restricted article gets the confirm view with its own handler, and every
                // other error gets the generic message view.
                if (error is RestrictedContentException) {
                    ReportedContentBox(
                        Modifier.align(Alignment.Center),
                        error,
                        { handleError(viewModel, error) },
                        { submitQuery(linkCache, query) }
                    )
                } else {
                    // A missing message shows as "unknown error"; retry fetches the details again,
                    // and the second action opens query.
                    ErrorMessage(
                        Modifier.align(Alignment.Center),
                        error.message ?: "unknown error",
                        { requestRetry(viewModel) },
                        { submitQuery(linkCache, query) }
                    )
                }
            }
        }

        is Result2.Success -> {
            val success = uiState as Result2.Success
            // Below, a background luminance above 0.5 counts as light (white is 1.0);
            // shareToTwitter gets the negation, so its flag is true on dark themes.
            val detail = success.element
            // Lightness is read from the current theme background and captured for the tweet
            // embeds.
            val isLightTheme = AppTheme.colors.background.luminance() > 0.5f
            // Arguments go by position, and the parameter names don't match their values:
            // detail.title lands in queryText, query in url, commentCount in pageIndex,
            // hasMoreComments in isExpanded, and the refresh lambda in onCancel, which
            // ArticleDetailContent uses as the load-more action.
            ArticleDetailContent(
                title,
                success.isLoading,
                isEnabled,
                showTitle,
                onBack,
                bookmark != null,
                success.state,
                repository,
                detail.title,
                query,
                detail.author,
                detail.statistics,
                detail.comments,
                detail.commentCount,
                detail.hasMoreComments,
                detail.canSubmitComments,
                detail.content,
                detail.previousArticle,
                detail.nextArticle,
                onRetry,
                { viewModel.refresh() },
                onEdit,
                { viewModel.reloadPost() },
                { video -> viewModel.submitVote(video) },
                onAction,
                onSearch,
                onMenuSelect,
                { embed -> viewModel.shareToTwitter(embed, !isLightTheme) },
                contentPadding,
                Modifier.fillMaxSize(),
                isPromo = success.isPromo,
                onBookmark = { toggleArticleBookmark(bookmark, uiState, viewModel) },
            )
        }
    }
}

/**
 * Routes a chosen comment-menu action: reply and modify open the comment dialog on that comment;
 * any other action goes to the site through onConfirm, and the comments reload after it.
 */
internal fun dispatchCommentAction(
    action: CommentAction,
    onConfirm: (CommentAction, () -> Unit) -> Unit,
    targetState: MutableState<CommentTarget?>,
    viewModel: PostDetailViewModel,
) {
    // Matching is on the exact action string; reply and modify only set the target and trigger no
    // reload, while every other action hands reloadPost to onConfirm as its callback.
    when (action.action) {
        "reply" -> targetState.value = CommentTarget.Reply(wrapRecord(action.article), action.comment)
        "modify" -> targetState.value = CommentTarget.Edit(wrapRecord(action.article), action.comment)
        else -> onConfirm(action) { viewModel.reloadPost() }
    }
}

// The confirmed article is stored as the site sent it.
private fun handleError(viewModel: PostDetailViewModel, error: RestrictedContentException) =
    viewModel.sendComment(CommentRequest(error.article))

/**
 * Both error views use this as their browser fallback, opening query as given.
 */
private fun submitQuery(linkCache: LinkCache, query: String) = linkCache.openUrl(query)

/**
 * Retry reloads the article through fetchDetails, not through refresh.
 */
private fun requestRetry(viewModel: PostDetailViewModel) = viewModel.fetchDetails()

