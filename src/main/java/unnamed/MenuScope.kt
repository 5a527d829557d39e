package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

/** Inside Menu: the state of the menu its content belongs to. */
class MenuScope(val state: MenuState)

/** Anchors a drop-down menu: the content shows the opener and, through MenuContent, the panel. */
@Composable
fun Menu(
    state: MenuState,
    modifier: Modifier = Modifier,
    content: @Composable MenuScope.() -> Unit,
) {
    val scope = remember(state) { MenuScope(state) }
    Box(modifier = modifier) {
        scope.content()
    }
}

/** The panel of the menu, shown in a pop-up while the menu is open; a tap outside closes it. */
@Composable
fun MenuScope.MenuContent(
    modifier: Modifier = Modifier,
    enter: EnterTransition = menuEnterTransition(),
    exit: ExitTransition = menuExitTransition(),
    content: @Composable ColumnScope.() -> Unit,
) {
    val visibleState = remember { MutableTransitionState(false) }
    visibleState.targetState = state.expanded
    // The pop-up stays until the exit animation has finished.
    if (visibleState.currentState || visibleState.targetState) {
        Popup(
            alignment = Alignment.TopEnd,
            onDismissRequest = { state.expanded = false },
            properties = PopupProperties(focusable = true),
        ) {
            AnimatedVisibility(visibleState = visibleState, enter = enter, exit = exit) {
                Column(modifier = modifier, content = content)
            }
        }
    }
}

/** One clickable row of the menu panel. */
@Composable
fun MenuItem(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Box(modifier = modifier.fillMaxWidth().clickable(onClick = onClick)) {
        content()
    }
}

/** Raised, rounded panel in the background colour. */
@Composable
fun Modifier.menuPanelStyle(): Modifier {
    val shape = AppTheme.shapes.medium
    return this.shadow(8.dp, shape).clip(shape).background(AppTheme.colors.background, shape)
}

fun menuEnterTransition(): EnterTransition = fadeIn() + expandVertically(expandFrom = Alignment.Top)

fun menuExitTransition(): ExitTransition = fadeOut() + shrinkVertically(shrinkTowards = Alignment.Top)

/** Width the text takes on one line in the style. */
@Composable
fun rememberTextWidth(text: String, style: TextStyle): Dp {
    val measurer = rememberTextMeasurer()
    val density = LocalDensity.current
    return remember(text, style, density) {
        with(density) { measurer.measure(text, style, maxLines = 1).size.width.toDp() }
    }
}
