package unnamed

import com.torvolio.slrclub.core.model.Author
import com.torvolio.slrclub.core.model.LocalFile
import kotlinx.coroutines.flow.flowOf
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

@Composable
fun loadingModifier(modifier: Modifier, onLongClick: () -> Unit) = modifier.applyZoomable(onLongClick)

@Composable fun youtubeThumbnail(image: LocalFile.Image?, caption: String?, scope: BoxWithConstraintsScope) {
    // Constraints are in pixels and are converted to dp to size the image.
    val maxWidth = scope.constraints.maxWidth.pxToDp()
    if (image != null) showCommonImageScreen(image, modifier = Modifier.sizeToImage(image, maxWidth))
    if (caption != null) Box(modifier = with(scope) { Modifier.fillMaxWidth().background(Color.Black.copy(alpha = 0.6f)).padding(horizontal = 8.dp, vertical = 4.dp).align(Alignment.TopCenter) }, contentAlignment = Alignment.TopStart) {
        Text(text = caption, color = Color.White, maxLines = 1, style = AppTheme.typography.bodySmall)
    }
    Icon(Icons.Filled.PlayArrow, "Play", modifier = with(scope) { Modifier.size(48.dp).align(Alignment.Center) }, tint = Color.White)
}

// The user-info sheet: what the site tells about the author (UserInfoViewModel).
@Composable
fun articlePanel(title: String, postState: MutableState<Author?>, onClick: () -> Unit) {
    val modifier = SlrComponents.sheetModifier(Modifier.fillMaxWidth().heightIn(min = 180.dp))
    Box(modifier, contentAlignment = Alignment.Center) {
        UserInfoScreen(viewModel = koinInject<UserInfoViewModel>(parameters = { buildArgs(title, postState) }))
    }
}

/**
 * Requires postState to hold a non-null author when called; a null value throws here.
 */
fun buildArgs(title: String, postState: MutableState<Author?>) = parametersOf(title, CommentMapper.fromAuthor(postState.value!!))

/**
 * A body image or video not downloaded yet: a row that shows its size and downloads it on a tap
 * (or at once when images load automatically), its progress, and a failure to retry.
 */
@Composable
fun FileDownloader(url: String, fileName: String?, shouldProceed: () -> Boolean, onLongClick: (String) -> Unit, shouldStartMessage: Boolean, startOnEntry: Boolean, modifier: Modifier = Modifier) {
    // The handle is keyed on url, so a new url drops the old handle before the effect below
    // creates a replacement.
    val downloader = LocalImageLoader.current; val canStart = shouldProceed(); val handle = remember(url) { mutableStateOf<ImageLoaderApi.Task?>(null) }
    LaunchedEffect(url, fileName) { handle.value = downloader.loadImage(url, fileName, false) }; val activeHandle = handle.value
    // Until the loader returns a task, state falls back to Queued(-1), so the row first shows
    // the unknown-size label.
    val state by (activeHandle?.state ?: flowOf(DownloadState.Queued(-1))).collectAsState(DownloadState.Queued(-1))
    // When startOnEntry turns false (including on first composition), a queued or running download
    // is cancelled. Queued, finished and failed states are left alone.
    LaunchedEffect(startOnEntry) { if (!startOnEntry) { val c = state;  if (c is DownloadState.Progress || c is DownloadState.Downloading) handle.value?.cancel() } }
    // Reruns when the handle, shouldStartMessage or canStart changes. It starts only from Queued
    // or a cached file, so an active or failed download is not restarted.
    LaunchedEffect(handle.value, shouldStartMessage, canStart) { if (shouldStartMessage && canStart && (state is DownloadState.Queued || state is DownloadState.Success)) handle.value?.start() }
    // rememberUpdatedState lets the lifecycle observer read the newest handle without capturing a
    // stale one.
    val lifecycleOwner = LocalLifecycleOwner.current; val currentHandle = rememberUpdatedState(handle.value); val latestHandle = currentHandle.value
    // Re-registers the observer whenever the owner or the handle changes, disposing the previous
    // registration.
    DisposableEffect(lifecycleOwner, latestHandle) { observeLifecycleHandle(lifecycleOwner, currentHandle, this) }
    val color = AppTheme.colors.onSurface; val shapes = AppTheme.shapes
    val rowModifier = remember(color, shapes) {
        Modifier.fillMaxWidth().height(60.dp).background(color.copy(alpha = 0.03f), shapes.medium).border(1.dp, color.copy(alpha = 0.08f), shapes.medium).clip(shapes.medium)
    }
    // Progress percent is 0–100 and is scaled to a fraction, e.g. 45 → 0.45.
    when (state) {
        is DownloadState.Queued -> {
            // A negative total means the size is unknown.
            val total = (state as DownloadState.Queued).size; val sizeText = if (total < 0) "크기 알수 없음" else "크기 " + formatFileSize(total)
            DownloaderMessage(modifier.then(rowModifier), "이미지 보기 ($sizeText)", { startDownload(handle) }, { openInBrowser(onLongClick, url) })
        }
        is DownloadState.Downloading -> Box(modifier = modifier.then(rowModifier), contentAlignment = Alignment.Center) { Text("대기중...") }
        is DownloadState.Progress -> { val p = state as DownloadState.Progress; FileProgressIndicator(modifier.then(rowModifier), p.progress / 100f, p.loaded) }
        is DownloadState.Idle -> DownloaderMessage(modifier.then(rowModifier), "취소됨", { startDownload(handle) }, { openInBrowser(onLongClick, url) })
        is DownloadState.Success -> DownloaderMessage(modifier.then(rowModifier), "이미지 보기 (캐시됨)", { startDownload(handle) }, { openInBrowser(onLongClick, url) })
        is DownloadState.Failure -> DownloaderMessage(modifier.then(rowModifier), (state as DownloadState.Failure).error.message ?: "error", { startDownload(handle) }, { openInBrowser(onLongClick, url) })
    }
}

// Starts (or restarts) the download of the row.
private fun startDownload(handle: MutableState<ImageLoaderApi.Task?>) {
    handle.value?.start()
}

// Hands the media address to the link handler (the browser for other sites).
private fun openInBrowser(onLongClick: (String) -> Unit, url: String) = onLongClick(url)

// Stops a running download when the screen goes to the background (ON_STOP).
private fun observeLifecycleHandle(owner: LifecycleOwner, handle: State<ImageLoaderApi.Task?>, scope: DisposableEffectScope): DisposableEffectResult {
    val observer = LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_STOP) handle.value?.cancel() }
    owner.lifecycle.addObserver(observer)
    return scope.onDispose { owner.lifecycle.removeObserver(observer) }
}
