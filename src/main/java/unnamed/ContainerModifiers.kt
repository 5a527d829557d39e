package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

/** Rounded panel in the background colour that holds a dialog's content. */
@Composable
fun Modifier.dialogContainer(): Modifier {
    val shape = AppTheme.shapes.medium
    return this.clip(shape).background(AppTheme.colors.background, shape)
}

/** Panel of a bottom sheet: rounded top corners, kept above the navigation bar. */
@Composable
fun Modifier.sheetContainer(): Modifier {
    val shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
    return this.clip(shape).background(AppTheme.colors.background, shape).navigationBarsPadding()
}
