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
import com.torvolio.slrclub.core.model.LocalFile
import com.torvolio.slrclub.core.model.PostElement

@Composable
fun ContentEntryComposable(
    element: PostElement,
    showMenu: Boolean,
    onClick: (LocalFile, PostElement) -> Unit,
    modifier: Modifier = Modifier.clip(AppTheme.shapes.medium),
) {
    Box(modifier = Modifier.fillMaxWidth()) {
        // element must be an image element; any other type throws here. A part of a split image
        // decodes only its own region.
        val file = imageFileOf(element)!!
        if (element is PostElement.PartialImage) {
            CommonPartImageScreen(file, element.regionTop, element.partialHeight, modifier.fillMaxWidth())
        } else {
            showCommonImageScreen(
                file = file,
                modifier = modifier.fillMaxWidth(),
            )
        }
        if (showMenu) {
            // Declared after the image, so the Box draws it on top at the top-end corner.
            MediaMenuButton(
                modifier = Modifier.align(Alignment.TopEnd).padding(12.dp),
                onClick = remember(onClick, element) { ItemClickAction(onClick, element) },
            )
        }
    }
}

/** The image file of an image element (single, WebP, GIF or a part of a split image), else null. */
fun imageFileOf(element: PostElement): LocalFile.Image? = when (element) {
    is PostElement.SingleImage -> element.localFile
    is PostElement.WebpImage -> element.localFile
    is PostElement.GifImage -> element.localFile
    is PostElement.PartialImage -> element.localFile
    else -> null
}
