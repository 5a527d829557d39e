/*
 * Turns a list of post elements into lazy-list items for an article detail screen, choosing a
 * composable and spacing for each element type. The optional text prefix goes onto the first text
 * element, or becomes its own item when there is none. Partial images are stacked with no gap and
 * with rounded corners only on the outer parts of each group. A progress bar for file downloads,
 * and small helpers that cancel a pending image task on stop or set a boolean state, complete the
 * file.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.torvolio.slrclub.core.model.LocalFile
import com.torvolio.slrclub.core.model.PostElement
import com.torvolio.slrclub.core.model.SimpleArticle

// ON_STOP 시 진행 중인 작업 취소
private fun cancelOnStop(
    pendingTask: State<ImageLoaderApi.Task?>,
    source: LifecycleOwner,
    event: Lifecycle.Event,
) {
    // Every other lifecycle event is ignored, so the task keeps running through pause and resume;
    // source is not read.
    if (event == Lifecycle.Event.ON_STOP) {
        // When no task is pending the value is null and the ?. call does nothing.
        pendingTask.value?.cancel()
    }
}

fun LazyListScope.postElements(
    elements: List<PostElement>,
    textPrefix: String? = null,
    keySuffix: String? = null,
    onLinkAction: (String) -> Unit,
    onImageClick: (LocalFile, PostElement) -> Unit,
    autoLoadImages: () -> Boolean,
    onLinkClick: (String) -> Unit,
    onVideoPlay: (PostElement.Video) -> Unit,
    onVideoAction: (String) -> Unit,
    onEmbedShown: (PostElement.TwitterOEmbed) -> Unit,
    muteVideo: Boolean,
    autoPlayVideo: Boolean,
    modifier: Modifier = Modifier,
) {
    // 접두어는 첫 텍스트 요소 앞에 붙이고, 텍스트 요소가 없으면 별도 항목으로 표시
    val firstTextIndex = elements.indexOfFirst { it is PostElement.Text2 }
    // The prefix becomes an item of its own only when no Text2 exists at all; it gets the bare
    // modifier, without the per-index padding.
    if (firstTextIndex == -1 && !textPrefix.isNullOrEmpty()) {
        item(
            key = "entry_text_prefix_" + keySuffix.orEmpty(),
            contentType = "Text",
        ) {
            PostText(modifier, textPrefix, onLinkClick)
        }
    }
    // Keys join the suffix, the index and the class name, so suffix "a", index 2 and a Video give
    // "a_2_Video"; the suffix keeps keys apart when several element lists share one LazyColumn.
    itemsIndexed(
        items = elements,
        key = { index, element -> "${keySuffix.orEmpty()}_${index}_${element::class.simpleName}" },
        contentType = { _, element -> element::class.simpleName },
    ) { index, element ->
        val padding = remember(index, elements.size) {
            // Index 0 is checked before lastIndex, so a single-element list gets the first-item
            // padding: no top, 8dp bottom.
            when (index) {
                0 -> PaddingValues(
                    start = 16.dp,
                    end = 16.dp,
                    bottom = 8.dp,
                )

                // With three elements: index 0 has only bottom 8dp, index 1 has 8dp on both sides,
                // index 2 has only top 8dp; remember is keyed on size because lastIndex moves when
                // the list grows.
                elements.lastIndex -> PaddingValues(
                    start = 16.dp,
                    top = 8.dp,
                    end = 16.dp,
                )

                else -> PaddingValues(
                    horizontal = 16.dp,
                    vertical = 8.dp,
                )
            }
        }
        // Read on every composition, so a settings change updates the remembered mode below.
        val mediaMenuType = AppTheme.settings.mediaMenuType
        val isButtonMode = remember(mediaMenuType) { mediaMenuType == MediaMenuType.BUTTON }
        val platform = LocalPlatformActions.current
        when (element) {
            is PostElement.Text2 -> {
                // An empty Text element still occupies a list slot but draws nothing, unless it carries the prefix.
                if (element.text.isNotEmpty() || (index == firstTextIndex && !textPrefix.isNullOrEmpty())) {
                    // At firstTextIndex the prefix is joined to the text even when that text is
                    // empty.
                    PostText(
                        modifier.padding(padding),
                        if (index == firstTextIndex) textPrefix.orEmpty() + element.text else element.text,
                        onLinkClick,
                    )
                }
            }

            is PostElement.Video -> VideoElement(
                element,
                onVideoPlay,
                onVideoAction,
                autoPlayVideo,
                muteVideo,
                modifier.padding(horizontal = 16.dp, vertical = 6.dp),
            )

            is PostElement.SingleImage -> DetailImage(
                modifier
                    .padding(horizontal = 16.dp, vertical = 6.dp)
                    .applyZoomable(remember(isButtonMode, onImageClick, element) { ItemClickCallback(isButtonMode, onImageClick, element) }),
                element.localFile.width,
                element.localFile.height,
            ) {
                ContentEntryComposable(element, isButtonMode, onImageClick)
            }

            is PostElement.WebpImage -> DetailImage(
                modifier
                    .padding(horizontal = 16.dp, vertical = 6.dp)
                    .applyZoomable(remember(isButtonMode, onImageClick, element) { LinkClickCallback(isButtonMode, onImageClick, element) }),
                element.localFile.width,
                element.localFile.height,
            ) {
                ContentEntryComposable(element, isButtonMode, onImageClick)
            }

            is PostElement.GifImage -> DetailImage(
                modifier
                    .padding(horizontal = 16.dp, vertical = 6.dp)
                    .applyZoomable { if (!isButtonMode) onImageClick(element.localFile, element) },
                element.localFile.width,
                element.localFile.height,
            ) {
                ContentEntryComposable(element, isButtonMode, onImageClick)
            }

            is PostElement.PartialImage -> {
                // The index checks win over part checks: index 0 always gets 6dp on top and index
                // lastIndex none.
                val topPadding = remember(index, element.partIndex) {
                    when (index) {
                        0 -> 6.dp
                        elements.lastIndex -> 0.dp
                        else -> if (element.partIndex == 0) 8.dp else 0.dp
                    }
                }
                // Middle parts get no bottom space, so parts 0, 1 and 2 of a three-part image at
                // indices 3 to 5 of a ten-element list get top 8, 0, 0 and bottom 0, 0, 8 and draw
                // as one image.
                val bottomPadding = remember(index, element.partIndex, element.totalSize) {
                    when (index) {
                        0 -> 0.dp
                        elements.lastIndex -> 6.dp
                        else -> if (element.partIndex == element.totalSize - 1) 8.dp else 0.dp
                    }
                }
                val shapes = AppTheme.shapes
                // A one-part image is rounded all round, the first and last parts only on their
                // outer edge, and a middle part (null) is not clipped.
                val cornerShape: Shape? = remember(element.totalSize, element.partIndex, shapes) {
                    when {
                        element.totalSize == 1 -> shapes.single
                        element.partIndex == 0 -> shapes.top
                        element.partIndex == element.totalSize - 1 -> shapes.bottom
                        else -> null
                    }
                }
                val clipModifier = if (cornerShape != null) Modifier.clip(cornerShape) else Modifier
                // The height passed is the part's own height, not the full file height.
                DetailImage(
                    modifier
                        .padding(start = 16.dp, top = topPadding, end = 16.dp, bottom = bottomPadding)
                        .applyZoomable { if (!isButtonMode) onImageClick(element.localFile, element) },
                    element.localFile.width,
                    element.partialHeight,
                ) {
                    ContentEntryComposable(element, isButtonMode, onImageClick, modifier = clipModifier)
                }
            }

            is PostElement.Error -> Text(element.message)

            is PostElement.Link -> LinkEntry(
                modifier.padding(horizontal = 16.dp, vertical = 6.dp),
                element,
                onLinkAction,
            )

            is PostElement.Table -> TableElement(modifier.padding(padding), element, onLinkClick)

            is PostElement.Articles -> RecentArticles(
                modifier
                    .fillMaxWidth()
                    .padding(padding),
                element.title,
                element.articles as List<SimpleArticle>,
            ) { onLinkClick(it.url) }

            // Media not downloaded yet: a row that downloads it, at once when images load automatically.
            is PostElement.Downloader -> FileDownloader(
                element.url,
                element.referer,
                autoLoadImages,
                onLinkClick,
                true,
                true,
                modifier.padding(horizontal = 16.dp, vertical = 6.dp),
            )

            is PostElement.Youtube -> YoutubeThumbnail(
                modifier.padding(horizontal = 16.dp, vertical = 6.dp),
                element.videoId,
                element.startPosition,
                element.title,
                element.thumbnailUrl,
                element.thumbnailFile,
            ) { videoId, start -> platform.playYoutube(videoId, start) }

            is PostElement.TwitterOEmbed -> {
                // With oEmbed off, the item stays in the list but draws nothing.
                if (AppTheme.settings.useOEmbed) {
                    // Keyed on dbId, so the callback runs when the item enters composition or its
                    // id changes, not on each recomposition; scrolling it away and back runs it
                    // again.
                    LaunchedEffect(element.dbId) {

                        onEmbedShown(element)
                    }
                    // A null html draws nothing, though onEmbedShown has already been called.
                    element.html?.let { html ->
                        EmbedElement(
                            modifier
                                .fillMaxWidth()
                                .padding(padding),
                            html,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Writing the state makes every composable that reads it recompose.
 */
private fun clearFlag(state: MutableState<Boolean>) {
    state.value = false
}

@Composable
fun FileProgressIndicator(
    modifier: Modifier = Modifier,
    progress: Float,
    downloadedBytes: Long,
) {
    // Box draws later children on top, so the label sits over the fill.
    Box(modifier = modifier) {
        // progress is the filled share of the width from the start edge: 0.5 shades half the bar,
        // 1 the whole.
        Box(
            modifier = Modifier
                .background(AppTheme.colors.primary.copy(alpha = 0.2f))
                .fillMaxHeight()
                .fillMaxWidth(progress),
        )
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // Only the byte count is shown, not the percentage.
            Text("Downloading (" + formatFileSize(downloadedBytes) + ")")

        }
    }
}

/**
 * Counterpart of clearFlag; setting true again when already true changes nothing.
 */
private fun raiseFlag(state: MutableState<Boolean>) {
    state.value = true
}
