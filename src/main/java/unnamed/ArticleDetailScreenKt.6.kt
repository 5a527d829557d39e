/*
 * Builds an article screen's pieces: a YouTube thumbnail tile that preloads its image and reports
 * taps with its key and index, a comment-count header, and a media sheet with save, share, open
 * and block entries. invokeThumbnailClick and onLoadedResultClick forward taps to callbacks
 * supplied by the caller. The other top-level functions only write a value into, or read it from,
 * a MutableState passed in, so that state stays owned by the calling composable.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.torvolio.slrclub.core.model.LocalFile
import com.torvolio.slrclub.core.model.PostElement
import kotlinx.coroutines.launch

@Composable
fun YoutubeThumbnail(
    modifier: Modifier = Modifier,
    videoKey: String,
    index: Int,
    title: String?,
    thumbnailUrl: String?,
    image: LocalFile.Image?,
    onClick: (String, Int) -> Unit
) {
    val imageLoader = LocalImageLoader.current

    // The effect is keyed on thumbnailUrl, so the load runs again only when the URL changes, and a
    // null URL starts no load at all.
    LaunchedEffect(thumbnailUrl) {
        thumbnailUrl?.let { imageLoader.loadImage(it, null, true) }
    }

    // Width is capped at 480 dp and height follows from 16:9, so a full 480 dp tile is 270 dp
    // tall.
    val aspectRatio = 16f / 9f
    val thumbModifier = modifier
        .widthIn(max = 480.dp)
        .aspectRatio(aspectRatio)
        .background(Color.Black, AppTheme.shapes.medium)
        .clip(AppTheme.shapes.medium)

    // The BoxWithConstraintsScope, which exposes the measured constraints, is passed on to
    // youtubeThumbnail as its last argument.
    BoxWithConstraints(
        modifier = thumbModifier
            .clickable { invokeThumbnailClick(onClick, videoKey, index) },
        content = {
            youtubeThumbnail(
                image,
                title,
                this
            )
        }
    )
}

/**
 * commentCount arrives as a string, so any number formatting is done by the caller; the label is
 * shown with it, then a divider.
 */
@Composable
fun CommentCountHeader(commentCount: String, scope: LazyItemScope) {
    Column {
        Text(
            text = "댓글 " + commentCount,
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp),
            style = AppTheme.typography.titleMedium
        )
        SectionDivider()
    }
}

fun hideDialog(state: MutableState<Boolean?>) {
    state.value = false
}

fun <T> setItems(state: MutableState<List<T>>, items: List<T>) {
    state.value = items
}

fun onInputTextChange(state: MutableState<String>, text: String) {
    state.value = text
}

fun invokeThumbnailClick(onClick: (String, Int) -> Unit, videoKey: String, index: Int) {
    onClick(videoKey, index)
}

fun onLoadedResultClick(result: Result2, onClick: (Int) -> Unit, index: Int) {
    // Only a Success triggers the click. Any other result is ignored.
    val success = result as? Result2.Success ?: return
    // A Success whose element is null is also ignored, so onClick only fires for a loaded element.
    if (success.element != null) {
        onClick(index)
    }
}

fun <T> getItems(state: MutableState<List<T>>): List<T> {
    return state.value
}

/**
 * This sets null, while hideDialog and closeDialog set false, so these Boolean? states distinguish
 * three values: true, false and null.
 */
fun clearPendingItem(state: MutableState<Boolean?>) {
    state.value = null
}

fun closeDialog(state: MutableState<Boolean?>) {
    state.value = false
}

fun <T> setSelectedItems(state: MutableState<List<T>>, items: List<T>) {
    state.value = items
}

fun updateMenuExpanded(state: MutableState<Boolean?>, expanded: Boolean) {
    state.value = expanded
}

/**
 * The sheet of a tapped image or video: the media itself (zoomable), then saving it to the
 * gallery, sharing it, opening it in another app, and blocking images like it.
 */
@Composable
fun ArticleDetailBody(
    file: LocalFile,
    element: PostElement?,
    onVideoPlay: (PostElement.Video) -> Unit,
    onBlock: (String) -> Unit,
    onClose: () -> Unit,
) {
    val platform = LocalPlatformActions.current
    val saver = LocalFileSaver.current
    // This scope belongs to this composable, so a save launched below is cancelled if the sheet
    // leaves composition before requestSave finishes.
    val scope = rememberCoroutineScope()
    Column(SlrComponents.sheetModifier(Modifier.fillMaxWidth())) {
        Box(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            when (file) {
                is LocalFile.Image -> showCommonImageScreen(file, Modifier.fillMaxWidth().applyZoomable {})
                // A video file requires the element to be a PostElement.Video.
                is LocalFile.Video -> VideoElement(element as PostElement.Video, onVideoPlay, {}, false, element.isMute, Modifier)
            }
        }
        // The save entry appears only when a LocalFileSaver is provided, while the other three
        // entries always appear.
        if (saver != null) {
            // Each entry calls onClose before its action, and saving is the only action run inside
            // a coroutine.
            bottomMenuItem("\uac24\ub7ec\ub9ac\uc5d0 \uc800\uc7a5", false) { onClose(); scope.launch { saver.requestSave(file) } }
        }
        bottomMenuItem("\uacf5\uc720", false) { onClose(); platform.shareFile(file, null) }
        bottomMenuItem("\ub2e4\ub978 \uc571\uc73c\ub85c \uc5f4\uae30", false) { onClose(); platform.openFile(file) }
        // onBlock receives the file's url string, not the LocalFile itself.
        bottomMenuItem("\uc774\ubbf8\uc9c0 \ucc28\ub2e8", false) { onClose(); onBlock(file.url) }
    }
}
