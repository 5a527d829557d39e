package unnamed

import com.torvolio.slrclub.core.model.LocalFile
import com.torvolio.slrclub.core.model.PostElement

@Composable
fun YoutubeThumbnail(
    modifier: Modifier = Modifier,
    videoKey: String,
    index: Int,
    title: String?,
    thumbnailUrl: String?,
    image: LocalFile.Image,
    onClick: (String, Int) -> Unit
) {
    val shell = LocalYoutubeShell.current
    val imageLoader = LocalImageLoader.current

    // Video info is only fetched when no title was handed in.
    LaunchedEffect(videoKey) {
        // Keyed on videoKey only, so a title arriving later for the same key neither cancels nor
        // restarts the fetch.
        if (title == null) shell.fetchVideoInfo(videoKey)
    }

    LaunchedEffect(thumbnailUrl) {
        // Runs again whenever the URL changes. A null URL skips the preload.
        thumbnailUrl?.let { imageLoader.preload(it, null, true) }
    }

    // With the 480dp width cap, a 16:9 box is at most 480 × 270dp.
    val aspectRatio = 16f / 9f
    // The background is drawn with the same shape before clipping, so the black fill has matching
    // rounded corners behind the image.
    val thumbModifier = modifier
        .widthIn(max = 480.dp)
        .aspectRatio(aspectRatio)
        .background(Color.Black, AppTheme.shapes.medium)
        .clip(AppTheme.shapes.medium)

    // The BoxWithConstraints scope is passed to the content so it can size itself from the
    // measured constraints.
    BoxWithConstraints(
        modifier = thumbModifier
            .clickable { invokeThumbnailClick(onClick, videoKey, index) },
        content = {
            YoutubeThumbnailContent(
                image,
                title,
                this
            )
        }
    )
}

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
    setDialogVisible(state, false)
}

fun <T> setItems(state: MutableState<List<T>>, items: List<T>) {
    state.value = items
}

fun onInputTextChange(state: MutableState<String>, text: String) {
    setInputText(state, text)
}

fun invokeThumbnailClick(onClick: (String, Int) -> Unit, videoKey: String, index: Int) {
    onClick(videoKey, index)
}

@Composable
fun commentItemContentLambda(
    modifier: Modifier,
    comment: CommentItem,
    scope: LazyItemScope
) {
    commentItemContent(modifier, comment, scope)
}

fun onLoadedResultClick(result: Result2, onClick: (Int) -> Unit, index: Int) {
    // Only a Success with non-null data triggers the click. Any other result, or null data, is
    // ignored.
    val success = result as? Result2.Success ?: return
    if (success.data != null) {
        onClick(index)
    }
}

fun <T> getItems(state: MutableState<List<T>>): List<T> {
    return state.value
}

fun clearPendingItem(state: MutableState<Boolean?>) {
    setPendingItem(state, null)
}

fun resultState(state: StateHolder): Result2 {
    return readResultState(state)
}

fun closeDialog(state: MutableState<Boolean?>) {
    setDialogVisible(state, false)
}

fun <T> setSelectedItems(state: MutableState<List<T>>, items: List<T>) {
    state.value = items
}

fun updateMenuExpanded(state: MutableState<Boolean?>, expanded: Boolean) {
    setMenuExpanded(state, expanded)
}

@Composable
fun ArticleDetailBody(
    file: LocalFile,
    onViewerEvent: (LocalFile.Video) -> Unit,
    onFileForward: (LocalFile.Video) -> Unit,
    fileState: MutableState<Long?>,
    onFileHandled: () -> Unit,
    viewerState: MutableState<Boolean?>,
    element: PostElement?,
    onVideoPlay: (LocalFile) -> Unit,
    onClose: () -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize().mediaViewerPadding(),
        contentAlignment = Alignment.Center
    ) {
        // The view model is built with parameters taken from this file.
        val media: MediaViewModel = koinInject(parameters = { mediaParameters(file) })
        when (file) {
            is LocalFile.Image -> {
                val state: MediaState = imageMediaState(media.uiState.collectAsState())
                // Image viewer: never muted, and clicks on a video are ignored.
                MediaViewer(
                    state,
                    false,
                    onViewerEvent,
                    { selectImageFile(media, it) },
                    { ignoreVideoClick(it) },
                    { forwardImageFile(onFileForward, it) },
                    { handleImageFile(onFileHandled, fileState, it) },
                    { dismissImageViewer(viewerState) }
                )
            }

            is LocalFile.Video -> {
                // A video file requires the element to be a PostElement.Video. A null or other
                // element throws ClassCastException at the cast below.
                val state: MediaState = videoMediaState(media.uiState.collectAsState())
                MediaViewer(
                    state,
                    (element as PostElement.Video).isMute(),
                    onViewerEvent,
                    { onSelectVideoFile(media, it) },
                    { playVideo(onVideoPlay, element, it) },
                    { forwardVideoFile(onFileForward, it) },
                    { handleVideoFile(onFileHandled, fileState, it) },
                    { dismissVideoViewer(viewerState) }
                )
            }
        }
    }
}

fun onSelectVideoFile(media: MediaViewModel, file: LocalFile) {
    selectVideoFile(media, file)
}
