/*
 * Holds private pieces of the article detail screen: two dialog bodies, an ad slot, a comment
 * footer, and many one-line helpers that read, write or forward values held in untyped
 * MutableState<Any?> holders. The block-rule dialog and the rule recommendation dialog each get a
 * BlockRuleState from Koin, scoped to the current ViewModelStoreOwner, and end with a
 * right-aligned button row. Their buttons act on a caller's dialogState holder. Because the
 * holders are typed Any?, each getter casts on read, so a holder must only be written with the
 * type its matching getter expects.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.torvolio.slrclub.core.model.Article
import com.torvolio.slrclub.core.model.LocalFile
import com.torvolio.slrclub.core.model.PostElement
import com.torvolio.slrclub.core.model.SimpleArticle
import org.koin.androidx.compose.koinViewModel

/**
 * Caps the dialog at 560dp. Giving the block rule content weight 1f lets it fill whatever height
 * the divider and button row leave, so long content scrolls within the cap instead of pushing the
 * close button out.
 */
@Composable
private fun ArticleDetailDialogContent(dialogState: MutableState<Any?>) {
    Column(
        modifier = dialogModifier(Modifier).heightIn(max = 560.dp)
    ) {
        // With no owner provided, error throws IllegalStateException, so this composable must sit
        // under a ViewModelStoreOwner. Keying koinViewModel to that owner returns the same
        // BlockRuleState for as long as the owner lives.
        val owner = LocalViewModelStoreOwner.current ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val blockRuleState = koinViewModel<BlockRuleState>(viewModelStoreOwner = owner)
        BlockRuleScreenContent(
            modifier = Modifier.weight(1f),
            state = blockRuleState
        )
        defaultDivider()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.End
        ) {
            // Closing goes through dismissDialog, which writes false into dialogState through
            // setLoading.
            textButton(
                label = "닫기",
                onClick = { dismissDialog(dialogState) }
            )
        }
        // Keeps the button row above the system navigation bar when the dialog reaches the screen
        // bottom.
        Spacer(modifier = Modifier.navigationBarsPadding())
    }
}

private fun onFileSelected(onOpenUrl: (String) -> Unit, file: LocalFile) = onOpenUrl(file.url)
private fun updateFileList(state: MutableState<Any?>, files: List<Any?>) {
    setItems(state, files)
}

@Composable
private fun AdItem(onClick: (LocalFile) -> Unit, scope: LazyItemScope) {
    // The 32dp spacers add to the Box's 32dp vertical padding, giving 64dp above and below the
    // 280dp-wide ad, which is centred horizontally.
    Spacer(modifier = Modifier.height(32.dp))
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 32.dp),
        contentAlignment = Alignment.Center
    ) {
        AdDetailItem(
            modifier = Modifier.width(280.dp),
            onClick = onClick
        )
    }
    Spacer(modifier = Modifier.height(32.dp))
}

private fun onVideoClickHandler(onElementClick: (Any?) -> Unit, element: PostElement, video: LocalFile.Video) = onVideoClick(onElementClick, element, video)

/**
 * A non-null value that is not an Article makes this cast throw ClassCastException; null passes
 * through as null.
 */
private fun getArticle(state: MutableState<Any?>): Article? {
    return state.value as Article?
}
private fun dismissDialog(state: MutableState<Any?>): Unit {
    setLoading(state, false)
}
/**
 * Calls provider again on every call and stores the pair (file, provider result) in the holder.
 */
private fun addFileToState(provider: () -> Any?, state: MutableState<Any?>, file: LocalFile) {
    setUiState(state, file to provider())
}
private fun getFileState(state: MutableState<Any?>): Pair<Any?, Any?>? = getUiState(state)

private fun fileOpenHandler(state: MutableState<Any?>, id: String): Unit = selectId(state, id)

private fun setArticle(state: MutableState<Any?>, article: Article?) {
    state.value = article
}

private fun clearMessage(state: MutableState<Any?>): Unit = setText(state, null)
private fun clearReport(state: MutableState<Any?>): Unit = setStateValue(state, null)
private fun getReport(state: MutableState<Any?>): Pair<Any?, Any?>? = getUiState2(state)

private fun toggleContentHandler(checked: Boolean, onClick: () -> Unit, scope: ContentScope) = toggleContent(checked, onClick, scope)

/**
 * Passes all 32 arguments positionally. Several neighbours share a type, such as the (Any?) ->
 * Unit callbacks, the three show flags and the two MutableState holders, so a reordered argument
 * here would still compile but would wire the wrong value.
 */
private fun articleDetailContentHandler(
    firstText: String,
    secondText: String,
    article: Article?,
    statistics: Statistics,
    onTextClick: (Any?) -> Unit,
    items: List<Any?>,
    itemHandler: ItemHandler,
    onItemClick: (Any?) -> Unit,
    onItemAction: (Any?) -> Unit,
    onRefresh: () -> Unit,
    onSelect: (Any?) -> Unit,
    isLoading: Boolean,
    isRefreshing: Boolean,
    isExpanded: Boolean,
    onExpand: (Any?) -> Unit,
    count: Int,
    files: List<Any?>,
    modifier: Modifier,
    error: Throwable?,
    showFirst: Boolean,
    showSecond: Boolean,
    showThird: Boolean,
    previousArticle: SimpleArticle?,
    nextArticle: SimpleArticle?,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    onArticleClick: (Any?) -> Unit,
    firstState: MutableState<Any?>,
    secondState: MutableState<Any?>,
    onStateChange: (Any?) -> Unit,
    timestamp: Long,
    scope: LazyListScope
) = articleDetailContent(
    firstText, secondText, article, statistics, onTextClick, items, itemHandler, onItemClick, onItemAction,
    onRefresh, onSelect, isLoading, isRefreshing, isExpanded, onExpand, count, files, modifier, error, showFirst,
    showSecond, showThird, previousArticle, nextArticle, onPrevious, onNext, onArticleClick, firstState,
    secondState, onStateChange, timestamp, scope
)

private fun getCommentState(state: MutableState<Any?>): CommentItem? = state.value as CommentItem?

@Composable
private fun MenuRow(html2: String, dialogState: MutableState<Any?>) {
    val owner = LocalViewModelStoreOwner.current ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    val blockRuleState = koinViewModel<BlockRuleState>(viewModelStoreOwner = owner)
    // Keying remember on html2 rebuilds the MatchesAny instance only when html2 changes.
    // selectedIndex starts at 0, which getPageIndex reads back as Int 0.
    val matchResult = remember(html2) { MatchesAny.getInstance(html2) }
    val selectedIndex = remember { mutableStateOf<Any?>(0) }
    Column(
        modifier = dialogModifier(Modifier).heightIn(max = 560.dp)
    ) {
        RecommendBlockRuleContent(
            modifier = Modifier,
            regex = matchResult,
            currentIndex = getPageIndex(selectedIndex),
            onIndexChanged = { updatePageIndex(selectedIndex, it) }
        )
        defaultDivider()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.End
        ) {
            // Cancel hands only dialogState to cancelBlock, so BlockRuleState is left unchanged.
            textButton(
                label = "취소",
                onClick = { cancelBlock(dialogState) }
            )
            Spacer(modifier = Modifier.width(8.dp))
            // Block passes the view model, the match result, the index holder and dialogState
            // together to removeItemAndClearError.
            textButton(
                label = "차단",
                onClick = {
                    removeItemAndClearError(blockRuleState, matchResult, selectedIndex, dialogState)
                }
            )
        }
        // Same inset spacer as the other dialog, keeping its buttons clear of the navigation bar.
        Spacer(modifier = Modifier.navigationBarsPadding())
    }
}

private fun getScreenState(state: State<ScreenUiState>): ScreenUiState = state.value

private fun setReport(state: MutableState<Any?>, value: Pair<Any?, Any?>?) {
    setUiState(state, value)
}

@Composable
private fun renderTagList(modifier: Modifier, html: String, tags: List<Any?>, onTagClick: (Any?) -> Unit) {
    RecentArticles(modifier, html, tags, onTagClick)
}

private fun pendingHandler(holder: LocalContextHolder, style: String, start: Int) {
    setPending(holder, style, start)
}

private fun setCommentState(state: MutableState<Any?>, value: CommentItem?) {
    state.value = value
}

/**
 * Reads through Number rather than Int, so any numeric value is converted with toInt. A null value
 * makes the cast throw.
 */
private fun getPageIndex(state: MutableState<Any?>): Int {
    val value = state.value
    return (value as Number).toInt()
}

/**
 * Saving is delegated entirely to saver.save with the given file.
 */
private fun openFileItem(saver: FileSaver, file: LocalFile) {
    saver.save(file)
}

private fun getSelection(fileList2: MutableState<Any?>): List<Any?> = getFileList2(fileList2)

private fun getText2(state: MutableState<Any?>): String? = state.value as String?
private fun setPageIndex(state: MutableState<Any?>, value: Int) {
    state.value = value
}

/**
 * Only element reaches onElementClick; video plays no part in the result.
 */
private fun onVideoClick(onElementClick: (Any?) -> Unit, element: PostElement, video: LocalFile.Video) = onElementClick(element)

private fun setImageList(state: MutableState<Any?>, selectedImages: List<Any?>) {
    setImages(state, selectedImages)
}

/**
 * Returns a fixed key string, the same on every call.
 */
private fun getBlockCommentHeader(): String = "block_comment_header"

@Composable
private fun CommentFooter(modifier: Modifier, statistics: Statistics, scope: LazyItemScope) {
    // The Box applies the caller's modifier even when no text is drawn inside it.
    Box(
        modifier = modifier
    ) {
        val formattedDate = statistics.formattedDate()
        // formattedDate may return null, in which case the footer stays empty.
        if (formattedDate != null) {
            // Uses onSurface at 60% alpha so the date reads as secondary to the comment body.
            Text(
                text = formattedDate,
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

private fun setText2(state: MutableState<Any?>, value: String?) {
    state.value = value
}
/**
 * Writes an Int that getPageIndex later reads back. For example, onIndexChanged(2) stores 2, and
 * the next recomposition passes currentIndex = 2.
 */
private fun updatePageIndex(state: MutableState<Any?>, index: Int) {
    setPageIndex(state, index)
}

private fun clearText(state: MutableState<Any?>): Unit = setStringValue(state, null)

/**
 * Returns whatever getDialogState yields for the holder, typed as DialogState.Shown or null.
 */
private fun getShownDialog(state: MutableState<Any?>): DialogState.Shown? = getDialogState(state)
