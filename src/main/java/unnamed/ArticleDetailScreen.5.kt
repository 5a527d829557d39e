/*
 * Renders an article's detail screen as a lazy list, with two bottom sheets that can appear over
 * it: one for a selected attachment and one for shared text. ArticleDetailContent remembers three
 * state holders: the selected file with its post element, a queued download, and the shared text.
 * It passes them to the list items and sheet bodies. An effect starts the queued download once no
 * attachment is selected. The other functions read or write such holders, call the view model, or
 * wrap other composables with a narrower signature.
 */
package unnamed

import androidx.compose.foundation.layout.PaddingValues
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
import com.torvolio.slrclub.core.model.Author
import com.torvolio.slrclub.core.model.LocalFile
import com.torvolio.slrclub.core.model.PostElement
import com.torvolio.slrclub.core.model.SimpleArticle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Lays out the article list, then composes the sheets after it, each only while its holder is
 * non-null.
 */
@Composable
fun ArticleDetailContent(
    title: String,
    isLoading: Boolean,
    isRefreshing: Boolean,
    isSubmitting: Boolean,
    onBack: () -> Unit,
    hasError: Boolean,
    error: Throwable?,
    repository: LazyListState,
    queryText: String?,
    url: String,
    author: Author,
    statistics: ArticleStatistics,
    comments: List<*>,
    pageIndex: Int,
    isExpanded: Boolean,
    isVisible: Boolean,
    sections: List<*>,
    article: SimpleArticle?,
    replyArticle: SimpleArticle?,
    onShare: () -> Unit,
    onSelect: (String) -> Unit,
    onCancel: () -> Unit,
    onPage: (Any?, Any?) -> Unit,
    onRetry: (String) -> Unit,
    onReply: () -> Unit,
    onLike: () -> Unit,
    onDislike: (String) -> Unit,
    onDelete: (String) -> Unit,
    onModify: (String) -> Unit,
    onCopy: (String) -> Unit,
    onHide: (String) -> Unit,
    onOpen: (String) -> Unit,
    onLink: (String) -> Unit,
    padding: PaddingValues,
    modifier: Modifier = Modifier,
) {
    val stateColor = MaterialTheme.colorScheme.s()
    // The divider tint is the theme colour at 7% opacity, and it is rebuilt only when that colour
    // changes.
    val dividerColor = remember(stateColor) { stateColor.copy(alpha = 0.07F) }
    // Keyed on the list state, so a new LazyListState gives a new flow, and the LaunchedEffect
    // keyed on it restarts its collector.
    val flow = remember(repository) { repository.pageIndexFlow(3) }
    val downloader = LocalFileDownloader.current
    // These three holders are keyed on the title, so moving to another article drops any selected
    // file, queued download or shared text left from the previous one.
    val selectedFile = remember(title) { mutableStateOf<Pair<LocalFile, PostElement>?>(null) }
    val pendingDownload = remember(title) { mutableStateOf<Pair<LocalFile, DownloadOptions>?>(null) }
    val sharedText = remember(title) { mutableStateOf<String?>(null) }
    val listModifier = modifier.testTag("detail_list")
    val start = padding.calculateStartPadding(LayoutDirection.Ltr)
    val end = padding.calculateEndPadding(LayoutDirection.Ltr)
    // The caller's insets are kept, but the bottom gets 56 dp more; for example, a 24 dp bottom
    // inset becomes 80 dp.
    val contentPadding = PaddingValues(start, padding.calculateTopPadding(), end, padding.calculateBottomPadding() + 56.0F.dp)

    LazyColumn(
        modifier = listModifier,
        state = repository,
        contentPadding = contentPadding,
    ) {
        // The LazyListScope is passed last so the item builder can add entries to this LazyColumn,
        // together with the holders it may set.
        articleDetailItems(
            queryText,
            url,
            author,
            statistics,
            onDelete,
            comments,
            onPage,
            onDislike,
            onCopy,
            onShare,
            onLink,
            isRefreshing,
            isSubmitting,
            isLoading,
            onSelect,
            pageIndex,
            sections,
            modifier,
            error,
            hasError,
            isExpanded,
            isVisible,
            article,
            replyArticle,
            onReply,
            onLike,
            onOpen,
            selectedFile,
            sharedText,
            onModify,
            dividerColor,
            this,
        )
    }

    // Every value the flow emits calls onCancel, whatever the value is. collectLatest drops a
    // handler still running when a newer value arrives.
    LaunchedEffect(flow) {
        flow.collectLatest {
            onCancel()
        }
    }
    // A queued download starts only once no file sheet is open.
    LaunchedEffect(getUiState2(pendingDownload), getSelectedFile(selectedFile)) {
        // Because both holders are keys, this check runs again when a download is queued and again
        // when the selection changes. A download queued while a file sheet is open waits until
        // dismissal clears the selection. If nothing is queued, the effect returns at once.
        val download = getReport(pendingDownload) ?: return@LaunchedEffect
        if (getFileState(selectedFile) == null) {
            downloader.download(download.first, download.second)
            // Emptying the queue after starting stops the same pair from being downloaded again
            // when the effect next reruns.
            setReport(pendingDownload, null)
        }
    }
    val opened = getSelectedFile(selectedFile)
    if (opened != null) {
        val (file, element) = opened
        // Dismissing the sheet clears the selection, which also lets a waiting queued download
        // start through the effect above.
        floatingBottomSheet(onDismissRequest = { clearRequest(selectedFile) }) { hide ->
            detailSheetContent(file, onRetry, onHide, pendingDownload, onBack, selectedFile, element, onDislike, hide)
        }
    }
    val text = getQueryText(sharedText)
    // This sheet does not depend on the attachment sheet, so both are composed if both holders are
    // set at once.
    if (text != null) {
        floatingBottomSheet(onDismissRequest = { clearText(sharedText) }) { hide ->
            linkSheetContent(sharedText, onHide, text, hide)
        }
    }
}

/**
 * Has the same effect as dismissSheet: both only call dismiss on the view model.
 */
fun closeSheet(state: ArticleViewModel): Unit {
    state.dismiss()
    return Unit
}

fun openFileUrl(onOpen: (String) -> Unit, file: LocalFile): Unit {
    onOpen(file.url)
    return Unit
}

fun getFileList(state: MutableState<List<LocalFile>>): List<LocalFile> {
    return getItems(state)
}

fun onPageSelected(state: MutableState<Int>, index: Int): Unit {
    return updatePageIndex(state, index)
}

fun isChecked(state: State<Boolean>): Boolean {
    return state.value
}

fun dismissSheet(state: ArticleViewModel): Unit {
    state.dismiss()
    return Unit
}

/**
 * onPick runs right away to build the options. The file and those options are then stored together
 * as one pair. When this is the holder owned by ArticleDetailContent, its effect downloads the
 * pair once no file is selected.
 */
fun attachLocalFile(onPick: () -> DownloadOptions, state: MutableState<Pair<LocalFile, DownloadOptions>?>, file: LocalFile): Unit {
    setPendingDownload(state, file to onPick())
    return Unit
}

fun setFileList(state: MutableState<List<LocalFile>>, list: List<LocalFile>) {
    return setItems(state, list)
}

fun onFileSelected(onSelect: (String) -> Unit, file: LocalFile): Unit {
    return openLocalFile(onSelect, file)
}

@Composable
fun ArticleFooter(modifier: BoxPaddingScope, onClick: () -> Unit, flags: Int) {
    HorizontalMoreButton(modifier, onClick)
}

@Composable
fun ArticleTitleBar(
    modifier: Modifier,
    title: String,
    onBack: () -> Unit,
    onShare: () -> Unit,
) {
    DownloaderMessage(modifier, title, onBack, onShare)
}

fun getUiState(state: State<ArticleUiState>): ArticleUiState {
    return state.value
}

/**
 * The selected comment is cleared before the item is handed to the view model's performAction.
 */
fun handleAction(state: ArticleViewModel, item: CommentItem, articleState: MutableState<CommentItem?>): Unit {
    setCommentState(articleState, null)
    state.performAction(item)
    return Unit
}

fun clearPendingFile(state: MutableState<Pair<LocalFile, PostElement>?>): Unit {
    setSelectedFile(state, null)
    return Unit
}

fun getPendingFiles(state: MutableState<List<LocalFile>>): List<LocalFile> {
    return getSections(state)
}

/**
 * Delegates to observeLifecycle within the caller's DisposableEffect scope and returns its result
 * for that effect to dispose.
 */
fun lifecycleEffect(zi: LifecycleOwner, iv: State<*>, st: DisposableEffectScope): DisposableEffectResult {
    return observeLifecycle(zi, iv, st)
}

@Composable
fun detailDialogContent(state: MutableState<Boolean>): Unit {
    return ArticleDetailDialogContent(state)
}

fun setVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Every item clears the selected comment, but only a PageDivider reaches confirmAction. That call
 * runs in a coroutine launched on scope, so this function returns at once. Other item types only
 * clear the selection.
 */
fun handleEvent(
    item: CommentItem,
    scope: CoroutineScope,
    articleState: MutableState<CommentItem?>,
    state: ArticleViewModel,
    onEvent: (String) -> Unit,
): Unit {
    setCommentState(articleState, null)
    if (item is CommentItem.PageDivider) {
        scope.launch {
            state.confirmAction(item, onEvent)
        }
    }
    return Unit
}

/**
 * Delegates the save entirely to the FileSaver, which receives the file unchanged.
 */
fun saveFile(manager: FileSaver, file: LocalFile): Unit {
    manager.save(file)
}

fun setPendingFiles(state: MutableState<List<LocalFile>>, list: List<LocalFile>) {
    return setSections(state, list)
}

@Composable
fun ArticleAttachmentRow(modifier: Modifier, entry: PostElement.LinkEntry, onClick: (String) -> Unit, flags: Int) {
    LinkEntryRow(modifier, entry, onClick)
}

/**
 * The space and colour values go straight to fileProgressIndicator along with the modifier.
 */
@Composable
fun ArticleDividerRow(modifier: Modifier, space: Float, color: Color, flags: Int) {
    fileProgressIndicator(modifier, space, color)
}

fun isExpanded(state: MutableState<Boolean>): Boolean {
    return state.value
}

/**
 * Writes false through setSheetVisible instead of assigning the value directly, as setExpanded
 * does.
 */
fun collapse(state: MutableState<Boolean>): Unit {
    setSheetVisible(state, false)
    return Unit
}

fun ignoreVideo(video: LocalFile.Video): Unit {
    return Unit
}

fun setAttachedFiles(state: MutableState<List<LocalFile>>, list: List<LocalFile>) {
    return setAttachments(state, list)
}

/**
 * Passes both holders through to ArticleDetailBody so the sheet can queue a download and clear its
 * own selection. From ArticleDetailContent, onHide arrives as onAction, onBack as onClose,
 * onDislike as onReply and the sheet's hide callback as onDismiss.
 */
@Composable
fun detailSheetContent(
    file: LocalFile,
    onFile: (String) -> Unit,
    onAction: (String) -> Unit,
    state: MutableState<Pair<LocalFile, DownloadOptions>?>,
    onClose: () -> Unit,
    replyState: MutableState<Pair<LocalFile, PostElement>?>,
    body: PostElement,
    onReply: (String) -> Unit,
    onDismiss: () -> Unit,
): Unit {
    return ArticleDetailBody(file, onFile, onAction, state, onClose, replyState, body, onReply, onDismiss)
}

/**
 * Forwards every argument unchanged and in the same order. Unlike ArticleDetailContent, modifier
 * has no default here, so every caller must supply one.
 */
@Composable
fun ArticleDetailWrapper(
    title: String,
    isLoading: Boolean,
    isRefreshing: Boolean,
    isSubmitting: Boolean,
    onBack: () -> Unit,
    hasError: Boolean,
    error: Throwable?,
    repository: LazyListState,
    queryText: String?,
    url: String,
    author: Author,
    statistics: ArticleStatistics,
    comments: List<*>,
    pageIndex: Int,
    isExpanded: Boolean,
    isVisible: Boolean,
    sections: List<*>,
    article: SimpleArticle?,
    replyArticle: SimpleArticle?,
    onShare: () -> Unit,
    onSelect: (String) -> Unit,
    onCancel: () -> Unit,
    onPage: (Any?, Any?) -> Unit,
    onRetry: (String) -> Unit,
    onReply: () -> Unit,
    onLike: () -> Unit,
    onDislike: (String) -> Unit,
    onDelete: (String) -> Unit,
    onModify: (String) -> Unit,
    onCopy: (String) -> Unit,
    onHide: (String) -> Unit,
    onOpen: (String) -> Unit,
    onLink: (String) -> Unit,
    padding: PaddingValues,
    modifier: Modifier,
) {
    ArticleDetailContent(
        title,
        isLoading,
        isRefreshing,
        isSubmitting,
        onBack,
        hasError,
        error,
        repository,
        queryText,
        url,
        author,
        statistics,
        comments,
        pageIndex,
        isExpanded,
        isVisible,
        sections,
        article,
        replyArticle,
        onShare,
        onSelect,
        onCancel,
        onPage,
        onRetry,
        onReply,
        onLike,
        onDislike,
        onDelete,
        onModify,
        onCopy,
        onHide,
        onOpen,
        onLink,
        padding,
        modifier,
    )
}

/**
 * Assigns the value directly, so any composable reading this state recomposes when it changes.
 */
fun setExpanded(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
