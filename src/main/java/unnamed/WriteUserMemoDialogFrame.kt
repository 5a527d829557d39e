/*
 * Places four caller-supplied slots in a column and adds only spacing, so each slot decides its
 * own look and behaviour.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Frame of the memo editor: the title, the content, then the cancel and save buttons at the end. */
@Composable
fun WriteUserMemoDialogFrame(
    modifier: Modifier = Modifier,
    title: @Composable () -> Unit,
    onSave: @Composable () -> Unit,
    onCancel: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    Column(modifier = modifier) {
        // The title is padded 16 dp on every side, while the content gets no padding and must
        // supply its own.
        Box(modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 16.dp)) {
            title()
        }
        content()
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.End,
        ) {
            // Cancel is placed before save, so save sits at the end edge, the same order
            // SlrComponents.dialog uses.
            onCancel()
            onSave()
        }
    }
}
