/*
 * Stacks the app's short messages in a centred column, one pill each, in list order. Each pill
 * shows text when it has some and a small spinner otherwise. A DeferStep switches from spinner to
 * text once its result is set.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/**
 * The short messages (toasts) of the app, newest last: a plain message shows its text, a deferred
 * one a progress indicator until its result is there.
 */
@Composable
fun MessageList(
    modifier: Modifier = Modifier,
    messages: List<Step>,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // key(message.id) ties each pill's composition to its message. When messages are added or
        // removed, a running spinner stays with its own message instead of shifting to a
        // neighbour.
        messages.forEach { message ->
            key(message.id) {
                MessageItem(message)
            }
        }
    }
}

@Composable
private fun MessageItem(message: Step) {
    Box(
        modifier = Modifier
            .testTag("message_item")
            .background(AppTheme.colors.surfaceVariant, AppTheme.shapes.medium)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        contentAlignment = Alignment.Center,
    ) {
        // NormalStep gives its text and DeferStep its result, which may still be null. Any other
        // Step gives null and so shows the spinner.
        val text = when (message) {
            is Step.NormalStep -> message.text
            is Step.DeferStep -> message.result
            else -> null
        }
        // A null text is treated as still pending.
        if (text != null) {
            Text(text = text, color = AppTheme.colors.onSurfaceVariant, style = AppTheme.typography.body)
        } else {
            CircularProgressIndicator(modifier = Modifier.size(20.dp), color = AppTheme.colors.onSurfaceVariant, strokeWidth = 2.dp)
        }
    }
}
