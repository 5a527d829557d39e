/*
 * Wraps the Material3 TextField in two overloads, one over a plain String and one over a
 * TextFieldValue, with the same parameters and look. Both take the body style from
 * AppTheme.typography and share the colours from appTextFieldColors, so the field sits
 * transparently on the screen background and follows the current colour scheme. maxLines defaults
 * to 1 for a single-line field and to no limit otherwise.
 */
package unnamed

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.TextFieldValue

/**
 * The container is transparent when focused, unfocused and disabled, so the screen shows through.
 * Text uses onSurface, while the cursor and focused underline use primary. Colours not named here
 * keep the Material defaults. The function is composable because it reads AppTheme.colors from the
 * composition.
 */
@Composable
private fun appTextFieldColors() = TextFieldDefaults.colors(
    focusedContainerColor = Color.Transparent,
    unfocusedContainerColor = Color.Transparent,
    disabledContainerColor = Color.Transparent,
    focusedTextColor = AppTheme.colors.onSurface,
    unfocusedTextColor = AppTheme.colors.onSurface,
    cursorColor = AppTheme.colors.primary,
    focusedIndicatorColor = AppTheme.colors.primary,
)

/** The app's text field: a Material TextField on a transparent background with the body style. */
@Composable
fun AppTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isError: Boolean = false,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    // This overload leaves cursor and selection to TextField itself. Its body must stay identical
    // to the TextFieldValue overload below, or the two kinds of field will look different.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        textStyle = AppTheme.typography.body,
        isError = isError,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        colors = appTextFieldColors(),
    )
}

/** AppTextField over a TextFieldValue, for callers that set the selection. */
@Composable
fun AppTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isError: Boolean = false,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    // Selection and composition live in the caller's TextFieldValue. onValueChange must store the
    // whole value back, or the cursor and selection reset on the next recomposition.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        textStyle = AppTheme.typography.body,
        isError = isError,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        colors = appTextFieldColors(),
    )
}
