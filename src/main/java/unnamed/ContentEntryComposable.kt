package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.torvolio.slrclub.core.model.PostElement

@Composable
private fun ContentEntryComposable(
    element: PostElement,
    showMenu: Boolean,
    onClick: (LocalFile, PostElement) -> Unit,
) {
    val shape = AppTheme.colors.cardShape
    Box(modifier = Modifier.fillMaxWidth()) {
        // element must be a SingleImage; any other type throws here.
        showCommonImageScreen(
            file = (element as PostElement.SingleImage).localFile,
            modifier = Modifier.fillMaxWidth().clip(shape),
        )
        if (showMenu) {
            // Declared after the image, so the Box draws it on top at the top-end corner.
            MediaMenuButton(
                modifier = Modifier.align(Alignment.TopEnd).padding(12.dp),
                onClick = remember(onClick, element) { ItemClickAction(onClick, element) },
            )
        }
    }
}
