/*
 * Composes dialogs and list rows for the article detail screen: a dialog that wraps the block rule
 * list, a dialog that suggests block rules for one media URL and adds the chosen one, the ad row,
 * and a comment's date footer. Both dialogs get a BlockRuleState from Koin against the current
 * ViewModelStoreOwner. A MutableState owned by the caller shows or hides each dialog, and the
 * buttons close it by writing false or null to that state. In the suggestion dialog, a remembered
 * index picks which suggested rule the confirm button adds.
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * The column is capped at 560 dp. The rule list has weight(1f, fill = false), so it takes no more
 * than the height left after the divider and button row, which therefore stay visible.
 */
@Composable
internal fun ArticleDetailDialogContent(dialogState: MutableState<Boolean>) {
    Column(
        modifier = Modifier.dialogContainer().heightIn(max = 560.dp)
    ) {
        // When no owner is provided, error() throws IllegalStateException here, before any view
        // model lookup.
        val owner = LocalViewModelStoreOwner.current ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val blockRuleState = koinViewModel<BlockRuleState>(viewModelStoreOwner = owner)
        BlockRuleScreenContent(
            modifier = Modifier.weight(1f, fill = false),
            state = blockRuleState
        )
        SlrComponents.defaultDivider()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.End
        ) {
            SlrComponents.textButton(
                text = "닫기",
                onClick = { dismissDialog(dialogState) }
            )
        }
        // navigationBarsPadding on an empty Spacer makes it as tall as the bottom system-bar
        // inset, so the buttons sit above that bar.
        Spacer(modifier = Modifier.navigationBarsPadding())
    }
}

private fun dismissDialog(state: MutableState<Boolean>): Unit {
    // Closing this dialog only sets the flag to false.
    state.value = false
}

// Suggests block rules for one media URL and adds the chosen one.
@Composable
internal fun MenuRow(html2: String, dialogState: MutableState<String?>) {
    val owner = LocalViewModelStoreOwner.current ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    val blockRuleState = koinViewModel<BlockRuleState>(viewModelStoreOwner = owner)
    // Keyed on html2, so the suggestions are rebuilt only when the URL changes, not on every
    // recomposition.
    val matchResult = remember(html2) { UrlMatcher.COMPANION.buildPatterns(html2) as List<BlockRule> }
    // Holds the chosen suggestion's index, starting at 0.
    val selectedIndex = remember { mutableStateOf(0) }
    Column(
        modifier = Modifier.dialogContainer().heightIn(max = 560.dp)
    ) {
        // The index is remembered without a key on html2, so a new URL keeps the previous index.
        // removeItemAndClearError handles an index past the end of the new list.
        RecommendBlockRuleContent(
            modifier = Modifier,
            regex = matchResult,
            currentIndex = getPageIndex(selectedIndex),
            onIndexChanged = { updatePageIndex(selectedIndex, it) }
        )
        SlrComponents.defaultDivider()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.End
        ) {
            SlrComponents.textButton(
                text = "취소",
                onClick = { cancelBlock(dialogState) }
            )
            Spacer(modifier = Modifier.width(8.dp))
            SlrComponents.textButton(
                text = "차단",
                onClick = {
                    removeItemAndClearError(blockRuleState, matchResult, selectedIndex, dialogState)
                }
            )
        }
        Spacer(modifier = Modifier.navigationBarsPadding())
    }
}

/**
 * Closing without a choice only clears the URL state, and no rule is added.
 */
private fun cancelBlock(state: MutableState<String?>) {
    state.value = null
}

// Adds the chosen suggestion as a block rule and closes the dialog.
private fun removeItemAndClearError(state: BlockRuleState, rules: List<BlockRule>, selectedIndex: MutableState<Int>, dialogState: MutableState<String?>) {
    // getOrNull means an empty suggestion list or an out-of-range index adds nothing, and the
    // dialog closes either way. For example, with two suggestions and index 2, no rule is added
    // and dialogState becomes null.
    rules.getOrNull(getPageIndex(selectedIndex))?.let { state.add(it) }
    dialogState.value = null
}

private fun getPageIndex(state: MutableState<Int>): Int {
    return state.value
}

private fun setPageIndex(state: MutableState<Int>, value: Int) {
    state.value = value
}

private fun getBlockCommentHeader(): String = "block_comment_header"

/** The article's ad row: one native ad, centred, with room around it. */
@Composable
internal fun AdItem() {
    val adLoader = koinInject<AdLoader>()
    // The 32 dp spacers plus the box's 32 dp vertical padding leave 64 dp above and below the 280
    // dp wide ad.
    Spacer(modifier = Modifier.height(32.dp))
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 32.dp),
        contentAlignment = Alignment.Center
    ) {
        // loadAd is passed as a lambda, so AdDetailItem decides when the injected loader is
        // called.
        AdDetailItem(
            modifier = Modifier.width(280.dp),
            loadAd = { adLoader.loadAd() }
        )
    }
    Spacer(modifier = Modifier.height(32.dp))
}

@Composable
internal fun CommentFooter(modifier: Modifier, statistics: Statistics, scope: LazyItemScope) {
    Box(
        modifier = modifier
    ) {
        // When formattedDate returns null, the Box stays empty but still applies the caller's
        // modifier, so the footer keeps its bottom padding as blank space.
        val formattedDate = statistics.formattedDate()
        if (formattedDate != null) {
            Text(
                text = formattedDate,
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

private fun updatePageIndex(state: MutableState<Int>, index: Int) {
    setPageIndex(state, index)
}
