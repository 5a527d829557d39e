/*
 * The title and the button row are emitted straight into the caller's layout without a container
 * of their own. Where they stack, and on what background, is therefore up to the caller.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Body of a confirmation dialog: the question, then cancel and OK. OK confirms and then closes. */
@Composable
fun ConfirmDialogContent(
    title: String,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    Text(
        text = title,
        modifier = Modifier.padding(start = 24.dp, top = 24.dp, end = 24.dp),
        color = AppTheme.colors.onSurface,
        style = AppTheme.typography.title,
    )
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.End,
    ) {
        SlrComponents.textButton(text = "\ucde8\uc18c", onClick = onCancel)
        // OK calls onCancel after onConfirm, which reuses the cancel button's closing path. If
        // onConfirm throws, onCancel is not reached and the dialog stays open.
        SlrComponents.textButton(
            text = "\ud655\uc778",
            onClick = {
                onConfirm()
                onCancel()
            },
        )
    }
}
