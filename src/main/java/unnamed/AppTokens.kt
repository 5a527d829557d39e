package unnamed

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/** Sizes and styles shared by the shell: the bottom bar height and the empty-pane placeholder text. */
@Immutable
data class AppTokens(
    val bottomBarHeight: Dp,
    val placeholderTextStyle: TextStyle,
)
