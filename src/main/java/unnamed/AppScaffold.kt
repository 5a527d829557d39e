package unnamed

import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A screen: optional top bar, the content, and a bottom bar laid over the content's bottom edge.
 * The content gets the padding that keeps its end clear of the bottom bar while it is shown.
 */
@Composable
fun AppScaffold(
    modifier: Modifier = Modifier,
    showBottomBar: Boolean = true,
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit,
) {
    val bottomPadding = if (showBottomBar) AppTheme.tokens.bottomBarHeight else 0.dp
    Column(modifier = modifier.fillMaxSize().background(AppTheme.colors.background)) {
        topBar()
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            content(PaddingValues(bottom = bottomPadding))
            androidx.compose.animation.AnimatedVisibility(
                visible = showBottomBar,
                modifier = Modifier.align(Alignment.BottomCenter),
                enter = slideInVertically { it },
                exit = slideOutVertically { it },
            ) {
                bottomBar()
            }
        }
    }
}
