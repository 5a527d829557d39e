/*
 * Builds parts of an article detail screen in Compose: a lazy-list header, a trailing "more" icon
 * button, a two-section bottom sheet and a hint row that pairs a label with an article item.
 * addContentHeader adds ContentHeader as one keyed list item. ContentHeader draws the title, then
 * ArticleContentHeader, then the two memos. In the sheet, every tap first sets isVisible to false.
 * Article menu taps then go to handleArticleAction, which acts only when uiState holds a Success
 * with an author, and input taps go to submitWithResult. All shared state comes in as the caller's
 * MutableState arguments.
 */
package unnamed

import com.torvolio.slrclub.core.model.Author
import com.torvolio.slrclub.core.model.SimpleArticle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.torvolio.slrclub.core.model.AppPopup
import com.torvolio.slrclub.core.model.User
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.lazy.LazyListScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Registers the header under a fixed key and contentType, so its identity stays stable across
 * recompositions. A null s1 is drawn as empty text, and v1 receives the clicked Author.
 */
fun addContentHeader(
    bg: LazyListScope,
    s1: String?,
    s2: String,
    c1: Author,
    ot: Statistics,
    v1: (Any) -> Unit
) {
    bg.item(key = "content_header", contentType = "content_header") {
        ContentHeader(s1, s2, ot, c1, v1)
    }
}

/**
 * The BoxScope receiver is what allows align(CenterEnd) to pin the button to the parent's right
 * edge. The inner box clips before clickable, so the ripple follows the rounded shape. Padding
 * comes after clickable and so counts as touch area: a 20dp icon plus 6dp on each side gives a
 * 32dp target.
 */
@Composable
fun BoxScope.HorizontalMoreButton(onClick: () -> Unit) {
    Box(
        modifier = Modifier.padding(top = 2.dp, end = 8.dp).align(Alignment.CenterEnd),
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(32.dp))
                .clickable(onClick = { onClick() })
                .padding(6.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Icon(
                imageVector = Icons.Default.MoreVert,
                contentDescription = "more",
                modifier = Modifier.size(20.dp),
                tint = AppTheme.colors.onSurface.copy(alpha = 0.8f)
            )
        }
    }
}

/**
 * Draws the bold title with 6dp start padding and a 24sp line height. It then draws the author and
 * stats rows, passing false to both memo composables.
 */
@Composable
private fun ContentHeader(s1: String?, s2: String, ot: Statistics, c1: Author, v1: (Any) -> Unit) {
    SlrComponents.styledText(
        text = s1.orEmpty(),
        color = AppTheme.colors.onSurface,
        style = AppTheme.typography.title.copy(fontWeight = FontWeight.Bold),
        modifier = Modifier.padding(start = 6.dp),
        lineHeight = 24.sp
    )
    ArticleContentHeader(v1, c1, ot)
    // Under the author, the local memo and then the remote memo (as contentHeaderItem shows them).
    SlrLocalMemo(c1, false, Modifier.padding(horizontal = 6.dp))
    SlrRemoteMemo(c1, false, Modifier.padding(horizontal = 6.dp))
}

/**
 * Emits two Rows with no wrapping container, so how they stack depends on the layout the caller
 * provides. The first Row holds the author chip and IP, and the second holds views and date.
 */
@Composable
private fun ArticleContentHeader(onClick: (Any) -> Unit, c1: Author, ot: Statistics) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        author(
            author = c1,
            modifier = Modifier
                .clip(RoundedCornerShape(6.dp))
                .clickable {
                    // The Author object itself is passed up as the Any argument, so the handler
                    // must check its type.
                    onClick(c1)
                }
                .padding(horizontal = 6.dp, vertical = 2.dp)
        )

        authorIpAddress(
            author = c1
        )
    }
    Row(
        modifier = Modifier
            .padding(start = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each stat is drawn only when it is non-null, so a post with neither value leaves an
        // empty row.
        ot.views?.let {
            SlrComponents.styledText(
                text = "조회: $it",
                color = AppTheme.colors.onSurface.copy(alpha = 0.8f),
                style = AppTheme.typography.caption
            )
        }
        ot.date?.let {
            // The extra spacer is added only when views is shown as well. With spacedBy(4.dp) also
            // applied around it, the gap between the two texts is 4 + 6 + 4 = 14dp.
            if (ot.views != null) {
                Spacer(modifier = Modifier.width(6.dp))
            }
            SlrComponents.styledText(
                text = it,
                color = AppTheme.colors.onSurface.copy(alpha = 0.8f),
                style = AppTheme.typography.caption
            )
        }
    }
}

/**
 * Stacks two sheet cards in one scrolling column, with a 16dp gap between them. The first card
 * holds the article menu and the second holds the input items. Both lists are read from state, so
 * any change to them recomposes the sheet.
 */
@Composable
internal fun buildArticleSections(
    menuItems: MutableState<List<MenuItem2>>,
    isVisible: MutableState<Boolean>,
    uiState: State<Result2>,
    onResult: (AppPopup) -> Unit,
    queryText: String,
    post: MutableState<Author?>,
    onAction: (Int, String, User, MenuItem2) -> Unit,
    actionId: Int,
    inputItems: MutableState<List<ArticleActionParam>>,
    onInput: (ArticleActionParam) -> Unit,
    onDismiss: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = SlrComponents.sheetModifier(Modifier),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            menuItems.value.forEachIndexed { index, menuItem ->
                bottomMenuItem(
                    label = menuItem.title,
                    selected = false,
                    onClick = {
                        handleArticleAction(
                            isVisible,
                            uiState,
                            menuItem,
                            onResult,
                            queryText,
                            actionId,
                            onAction,
                            post
                        )
                    }
                )
                // Dividers go only between entries: for 3 items, indices 0 and 1 get one and index
                // 2 does not. An empty list leaves an empty card.
                if (index < menuItems.value.lastIndex)
                    SlrComponents.defaultDivider()
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        Column(
            modifier = SlrComponents.sheetModifier(Modifier),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The list is read through getItems on every check, so the divider test uses the same
            // current value as the loop.
            inputItems.getItems().forEachIndexed { index, wz1 ->
                bottomMenuItem(
                    label = wz1.title,
                    selected = false,
                    onClick = {
                        submitWithResult(wz1, onInput, isVisible)
                    }
                )
                if (index < inputItems.getItems().lastIndex)
                    SlrComponents.defaultDivider()
            }
        }

    }
}

/**
 * Returns the state's current value, and a read during composition subscribes the caller to
 * changes.
 */
private fun MutableState<List<ArticleActionParam>>.getItems(): List<ArticleActionParam> =
    value

@Composable
internal fun HintSimpleArticle(s1: String, article: SimpleArticle, v1: (Any) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        SlrComponents.styledText(
            text = s1,
            color = AppTheme.colors.onSurface.copy(alpha = 0.7f),
            style = AppTheme.typography.body
        )

        SimpleArticleItem(Modifier, article) { v1(it) }

    }
}

/**
 * The sheet is hidden before any check, so it closes even when uiState is not Success or has no
 * author, and in that case nothing else happens. "user_memo" opens a memo popup, and "user_info"
 * only stores the author in post for the caller to react to. Any other action goes to onAction
 * along with actionId and queryText, and both of those paths map the author to a User first.
 */
private fun handleArticleAction(
    isVisible: MutableState<Boolean>,
    uiState: State<Result2>,
    menuItem: MenuItem2,
    onResult: (AppPopup) -> Unit,
    queryText: String,
    actionId: Int,
    onAction: (Int, String, User, MenuItem2) -> Unit,
    post: MutableState<Author?>
) {
    isVisible.value = false
    (uiState.value as? Result2.Success)?.element?.author?.let { author ->
        when (menuItem.action) {
            "user_memo" -> {
                onResult(AppPopup.UserMemo(queryText, CommentMapper.fromAuthor(author)))

            }

            "user_info" -> {

                post.value = author
            }

            else -> {
                onAction(actionId, queryText, CommentMapper.fromAuthor(author), menuItem)
            }

        }

    }

}

private fun submitWithResult(
    wz1: ArticleActionParam,
    onInput: (ArticleActionParam) -> Unit,
    isVisible: MutableState<Boolean>
) {
    isVisible.value = false
    // When input is set, data must be a Map of String to String. The map is copied, so the
    // original ArticleActionParam's data is left unchanged.
    if (wz1.input != null) {
        @Suppress("UNCHECKED_CAST")
        val info = (wz1.data as Map<String, String>).toMutableMap()
        info.put("input_result", "") // 기본값
        // The "input_result" entry replaces any value already in the copied map before the new
        // param is passed to onInput.
        onInput(wz1.copy(wz1.title, wz1.action, wz1.articleContent, info, wz1.input))
    } else {
        onInput(wz1)
    }
}

/**
 * Returns the state's current value, and a read during composition subscribes the caller to
 * changes.
 */
private fun MutableState<List<Any>>.getSections(): List<Any> = value

/**
 * Returns the query text held in the state at the moment of the call.
 */
private fun MutableState<String>.getQueryText(): String = value

