package unnamed

import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily

/** A bare text field without decoration, in the app's body style with the given colour and font. */
@Composable
fun compactTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    cursorBrush: Brush,
    singleLine: Boolean = false,
    textColor: Color = Color.Unspecified,
    fontFamily: FontFamily? = null,
) {
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = AppTheme.typography.body.copy(color = textColor, fontFamily = fontFamily),
        singleLine = singleLine,
        cursorBrush = cursorBrush,
    )
}
