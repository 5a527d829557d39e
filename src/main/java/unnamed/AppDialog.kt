package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog

/** A dialog on the app's dialog panel; its content gets the dismiss action to close it. */
@Composable
fun AppDialog(
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit,
    content: @Composable (onDismiss: () -> Unit) -> Unit,
) {
    Dialog(onDismissRequest = onDismiss) {
        Column(modifier = modifier.dialogContainer()) {
            content(onDismiss)
        }
    }
}
