package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torvolio.slrclub.core.model.Author

/*
 * The user-memo badges of ArticleComposablesKt (out of the build, Composer-level Java), in Compose:
 * the memo text in the memo colour with its border; dimmed (a read row) at 0.4 alpha without border.
 */

/** One memo text as a badge. */
@Composable
fun SlrUserMemo(str: String, dimmed: Boolean = false, modifier: Modifier = Modifier) {
    val memoText = AppTheme.colors.memoText
    SlrComponents.badgeText(
        str,
        if (dimmed) memoText.copy(alpha = 0.4f) else memoText,
        if (dimmed) null else AppTheme.colors.memoBorder,
        AppTheme.typography.bodySmall,
        modifier,
    )
}

/** The memo the user keeps on the device for this author; nothing without one. */
@Composable
fun SlrLocalMemo(author: Author, dimmed: Boolean = false, modifier: Modifier = Modifier) {
    author.localMemo?.content?.let { SlrUserMemo(it, dimmed, modifier) }
}

/** The memo the site keeps for this author; nothing without one. */
@Composable
fun SlrRemoteMemo(author: Author, dimmed: Boolean = false, modifier: Modifier = Modifier) {
    author.remoteMemo?.content?.let { SlrUserMemo(it, dimmed, modifier) }
}
