/*
 * Builds parts of the article detail screen: the article header with its statistics chips, author
 * row and memo badges, the bottom-sheet rows that confirm blocking a user or deleting the article,
 * a centred loading indicator and a message row with a close button. The remaining functions are
 * one-line helpers that read or write a MutableState held by the caller. The caller owns every
 * flag and value, and these functions only set or clear them. Both confirm actions clear their own
 * state before they call the outer callback, so the sheet is closing by the time the block or
 * delete runs.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torvolio.slrclub.core.model.Author

/**
 * Stacks the header rows 6 dp apart: the optional title at 70% alpha, the subtitle, the statistics
 * chips, and then the author block. A null title leaves out its row entirely rather than leaving
 * an empty slot.
 */
@Composable
fun contentHeaderItem(
    title: String?,
    subtitle: String,
    statistics: Statistics,
    author: Author,
    onClick: (Author) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        if (title != null) {
            Text(
                title, Modifier.padding(horizontal = 16.dp), color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Text(subtitle, Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.titleMedium)
        // The statistics row is emitted only when at least one of the counts is non-null. Each
        // chip is then checked on its own, so when one value is null the row holds only the other
        // chip.
        if (statistics.likeCount != null || statistics.dislikeCount != null) {
            Row(Modifier.padding(horizontal = 16.dp), Arrangement.spacedBy(4.dp), Alignment.CenterVertically) {
                // Like and dislike chips pass the same colour for text and border. The comment
                // header in CommentHeaderContent passes null for the border instead.
                statistics.likeCount?.let { SlrComponents.badgeText(it, AppTheme.colors.likeColor, AppTheme.colors.likeColor, AppTheme.typography.caption) }
                statistics.dislikeCount?.let { SlrComponents.badgeText(it, AppTheme.colors.dislikeColor, AppTheme.colors.dislikeColor, AppTheme.typography.caption) }
            }
        }
        // The author block starts 10 dp in, not 16, because the clickable author chip adds 6 dp of
        // its own horizontal padding. For example, 10 + 6 puts the author text at 16 dp, in line
        // with the title and subtitle, while the touch area reaches 6 dp further out.
        Column(Modifier.padding(start = 10.dp, end = 16.dp, bottom = 6.dp), Arrangement.spacedBy(4.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // clickable comes before padding in the chain, so the padded area is part of the
                // touch target.
                author(author, Modifier.clickable { onClick(author) }.padding(horizontal = 6.dp, vertical = 2.dp))
                authorIpAddress(author)
            }
            // The local memo is shown above the remote one. Each badge appears only when both the
            // memo and its content are non-null, so an author with neither gets no extra rows.
            author.localMemo?.content?.let { MemoBadge(it) }
            author.remoteMemo?.content?.let { MemoBadge(it) }
        }
    }
}

// A user memo under an author, as a framed badge.
@Composable
private fun MemoBadge(text: String) {
    SlrComponents.badgeText(text, AppTheme.colors.memoText, AppTheme.colors.memoBorder, AppTheme.typography.caption, Modifier.padding(horizontal = 6.dp))
}

fun getAuthor(state: MutableState<Author?>): Author? = state.value

fun clearSelectedText(state: MutableState<String?>) {
    state.value = null
}

/** The confirm row of the block sheet: one "차단" entry that blocks the user. */
@Composable
fun blockMenuContent(
    blockTarget: MutableState<String?>,
    onBlock: (String) -> Unit,
    userId: String,
) {
    Box(SlrComponents.sheetModifier(Modifier.fillMaxWidth()), contentAlignment = Alignment.Center) {
        bottomMenuItem("\ucc28\ub2e8", false) { confirmBlock(onBlock, userId, blockTarget) }
    }
}

fun setAuthor(state: MutableState<Author?>, author: Author?) {
    state.value = author
}

/**
 * The target is cleared before onBlock runs, so the sheet keyed on it is already closed even if
 * onBlock fails or navigates away.
 */
fun confirmBlock(onBlock: (String) -> Unit, userId: String, blockTarget: MutableState<String?>) {
    blockTarget.value = null
    onBlock.invoke(userId)
}

/** The delete confirmation of the article: "삭제" deletes the article shown on page index. */
@Composable
fun deleteDialogContent(
    onDelete: (Int) -> Unit,
    index: Int,
    dialogState: MutableState<Boolean>,
    dismiss: () -> Unit,
) {
    Box(SlrComponents.sheetModifier(Modifier.fillMaxWidth()), contentAlignment = Alignment.Center) {
        // dismiss and the flag reset run before onDelete, so the sheet is closing before the
        // article at index is deleted.
        bottomMenuItem("\uc0ad\uc81c", false) { dismiss(); dialogState.value = false; confirmDelete(onDelete, index) }
    }
}

private fun confirmDelete(onDelete: (Int) -> Unit, index: Int) = onDelete(index)

fun isExpanded(state: MutableState<Boolean>): Boolean = state.value

/** A progress indicator in the middle of the page while the article loads. */
@Composable
fun DetailLoading() {
    // The indicator aligns itself to Center, so the Box's TopStart alignment has no effect on it.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        CircularProgressIndicator(Modifier.align(Alignment.Center))
    }
}

fun isDialogShown(state: MutableState<Boolean>): Boolean = state.value

fun selectText(state: MutableState<String?>, text: String) {
    state.value = text
}

/** A row with a message that reacts to a click, and a close button at its end. */
@Composable
fun DownloaderMessage(
    modifier: Modifier = Modifier,
    message: String,
    onClick: () -> Unit,
    onDismiss: () -> Unit,
) {
    Row(modifier, Arrangement.spacedBy(8.dp), Alignment.CenterVertically) {
        // weight(1f) gives the message all the width the fixed 48 dp close box leaves, so a long
        // message wraps instead of pushing the button out of the row.
        Box(Modifier.weight(1f).fillMaxHeight().clickable { invokeClick(onClick) }, contentAlignment = Alignment.TopStart) {
            Text(message, Modifier.align(Alignment.Center))
        }
        Box(Modifier.size(48.dp).fillMaxHeight().clickable { invokeClick(onDismiss) }, contentAlignment = Alignment.TopStart) {
            Icon(Icons.Filled.Close, null, Modifier.align(Alignment.Center), tint = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f))
        }
    }
}

fun setDialogShown(state: MutableState<Boolean>, shown: Boolean) {
    state.value = shown
}

/**
 * Goes through setAuthor with null, so any author cleared here is written the same way as a normal
 * assignment.
 */
fun clearAuthor(state: MutableState<Author?>) {
    setAuthor(state, null)
}

fun invokeClick(onClick: () -> Unit) {
    onClick.invoke()
}
