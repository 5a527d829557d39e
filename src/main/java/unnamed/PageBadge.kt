package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

/** The site label in front of a favorite page's title. */
@Composable
fun PageBadge(
    site: String,
    style: TextStyle,
    modifier: Modifier = Modifier,
) {
    SlrComponents.badgeText(
        text = site,
        color = AppTheme.colors.accent,
        borderColor = AppTheme.colors.accent.copy(alpha = 0.4f),
        style = style,
        modifier = modifier,
    )
}
