/*
 * Lays out the article detail page as one LazyColumn filled by articleDetailItems, and hosts the
 * pop-ups its rows open. Three per-article states drive them: a tapped file opens a sheet, a
 * media-menu text opens a copy sheet, and a block target chosen in the file sheet opens a dialog.
 * Each dismissal sets its state back to null. A scroll flow built from the list state calls the
 * load-more action near the end. The small helpers below read or set a MutableState, or forward to
 * other composables.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.torvolio.slrclub.core.model.Author
import com.torvolio.slrclub.core.model.LocalFile
import com.torvolio.slrclub.core.model.PostElement
import com.torvolio.slrclub.core.model.SimpleArticle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Most parameters are passed on by position under other names; for example queryText becomes the
 * list's title, pageIndex its comment count and onCancel its load-more action.
 */
@Composable
fun ArticleDetailContent(
    title: String,
    isLoading: Boolean,
    isRefreshing: Boolean,
    isSubmitting: Boolean,
    onBack: () -> Boolean,
    isBookmarked: Boolean,
    error: Throwable?,
    repository: LazyListState,
    queryText: String?,
    url: String,
    author: Author,
    statistics: Statistics,
    comments: List<CommentItem>,
    pageIndex: Int,
    isExpanded: Boolean,
    isVisible: Boolean,
    sections: List<PostElement>,
    article: SimpleArticle?,
    replyArticle: SimpleArticle?,
    onSelect: (String) -> Unit,
    onCancel: () -> Unit,
    onPage: (CommentItem) -> Unit,
    onReply: () -> Unit,
    onDislike: (PostElement.Video) -> Unit,
    onDelete: (CommentItem) -> Unit,
    onCopy: (String) -> Unit,
    onOpen: (String) -> Unit,
    onLink: (PostElement.TwitterOEmbed) -> Unit,
    padding: PaddingValues,
    modifier: Modifier = Modifier,
    isPromo: Boolean = false,
    onBookmark: () -> Unit,
) {
    val stateColor = AppTheme.colors.onSurface
    // Remembered on the colour, so the 7% copy is made again only when the theme's onSurface
    // changes.
    val dividerColor = remember(stateColor) { stateColor.copy(alpha = 0.07F) }
    // Remembered per list state: a new flow on each recomposition would restart the LaunchedEffect
    // keyed on it below.
    val flow = remember(repository) { repository.pageIndexFlow(3) }
    // Keyed on title, so opening another article drops any open file sheet and shared text
    // instead of carrying them over.
    val selectedFile = remember(title) { mutableStateOf<Pair<LocalFile, PostElement>?>(null) }
    val sharedText = remember(title) { mutableStateOf<String?>(null) }
    // The media URL whose block-rule suggestions are shown.
    val blockTarget = remember(title) { mutableStateOf<String?>(null) }
    val listModifier = modifier.testTag("detail_list")
    val start = padding.calculateStartPadding(LayoutDirection.Ltr)
    val end = padding.calculateEndPadding(LayoutDirection.Ltr)
    // Start and end are read with a fixed Ltr direction and passed back as start and end; the
    // bottom gets 56 dp more, so 80 dp coming in becomes 136 dp.
    val contentPadding = PaddingValues(start, padding.calculateTopPadding(), end, padding.calculateBottomPadding() + 56.0F.dp)
    // Only useVideoAutoPlay is read from the settings here.
    val settings = AppTheme.settings

    LazyColumn(
        modifier = listModifier,
        state = repository,
        contentPadding = contentPadding,
    ) {
        // The list scope is passed in as this; a file tap stores the file with its element, which
        // opens the sheet below, and the media menu stores its text for the copy sheet.
        articleDetailItems(
            queryText,
            url,
            author,
            statistics,
            comments,
            pageIndex,
            isExpanded,
            isLoading,
            error,
            sections,
            article,
            replyArticle,
            onBack,
            { file, element -> selectedFile.value = file to element },
            onCopy,
            onOpen,
            onPage,
            onDelete,
            onCancel,
            onReply,
            onDislike,
            onLink,
            { sharedText.value = it },
            settings.useVideoAutoPlay,
            dividerColor,
            this,
            isPromo = isPromo,
            isBookmarked = isBookmarked,
            onBookmark = onBookmark,
        )
    }

    // Every time the list comes near its end, the next comment page is asked for; collectLatest
    // drops a pending call if a newer value arrives first.
    LaunchedEffect(flow) {
        flow.collectLatest {
            // onCancel is the same action articleDetailItems uses for its more-comments button.
            if (it) onCancel()
        }
    }
    // Reading the state here subscribes this composition, so setting the pair from a row shows the
    // sheet.
    val opened = getSelectedFile(selectedFile)
    // The sheet shows while the pair is set; dismissing it clears the pair.
    if (opened != null) {
        val (file, element) = opened
        // The sheet's content gets hide as its dismiss action; choosing block rules there sets
        // blockTarget, which opens the dialog below.
        BottomSheetPopup(onDismiss = { clearPendingFile(selectedFile) }) { hide ->
            detailSheetContent(file, element, onDislike, { blockTarget.value = it }, hide)
        }
    }
    val text = sharedText.value
    if (text != null) {
        BottomSheetPopup(onDismiss = { sharedText.value = null }) { hide ->
            Column(SlrComponents.sheetModifier(Modifier.fillMaxWidth())) {
                // The single row hides the sheet before handing the text to onCopy, the same
                // callback the list uses for link taps.
                bottomMenuItem(text, false) { hide(); onCopy(text) }
            }
        }
    }
    // MenuRow gets the state itself, not just the target.
    blockTarget.value?.let { target ->
        Dialog(onDismissRequest = { blockTarget.value = null }) { MenuRow(target, blockTarget) }
    }
}

fun getSelectedFile(state: MutableState<Pair<LocalFile, PostElement>?>): Pair<LocalFile, PostElement>? = state.value

fun isChecked(state: State<Boolean>): Boolean {
    return state.value
}

/**
 * Used as the file sheet's dismiss action; clearing the pair removes the sheet on the next
 * recomposition.
 */
fun clearPendingFile(state: MutableState<Pair<LocalFile, PostElement>?>): Unit {
    state.value = null
    return Unit
}

@Composable
fun detailDialogContent(state: MutableState<Boolean>): Unit {
    return ArticleDetailDialogContent(state)
}

fun setVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Forwards to ArticleDetailBody with the arguments in the same order; onReply is the video
 * callback that ArticleDetailContent passes as onDislike.
 */
@Composable
fun detailSheetContent(
    file: LocalFile,
    body: PostElement,
    onReply: (PostElement.Video) -> Unit,
    onBlock: (String) -> Unit,
    onDismiss: () -> Unit,
): Unit {
    return ArticleDetailBody(file, body, onReply, onBlock, onDismiss)
}

fun setExpanded(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
