/*
 * Lays out the message dialog's body as a scrolling text column above a fixed button row. The only
 * way out is the button, which calls onDismiss.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/** Body of the message dialog: the title (left out when blank), the scrollable text and an OK button. */
@Composable
fun MessageDialogContent(
    title: String,
    message: String,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The tag lets UI tests find the dialog.
    Column(modifier = modifier.testTag("message_dialog")) {
        // The text column is capped at 480dp and scrolls past that. Because the button row sits
        // outside this column, it stays visible however long the message is.
        Column(
            modifier = Modifier
                .padding(start = 24.dp, top = 24.dp, end = 24.dp)
                .heightIn(max = 480.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // A title that is empty or only whitespace leaves no text and no spacing gap.
            if (title.isNotBlank()) {
                Text(text = title, color = AppTheme.colors.onSurface, style = AppTheme.typography.title)
            }
            Text(text = message, color = AppTheme.colors.onSurface, style = AppTheme.typography.body)
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.End,
        ) {
            // The label is a fixed string. The button only calls onDismiss, and closing is up to
            // the caller.
            SlrComponents.textButton(text = "\ud655\uc778", onClick = onDismiss)
        }
    }
}
