package unnamed

import com.torvolio.slrclub.core.model.LocalFile
import com.torvolio.slrclub.core.model.Post
import com.torvolio.slrclub.core.model.SimpleArticle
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
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

@Composable
fun loadingModifier(modifier: Modifier, onLongClick: () -> Unit) = modifier.applyZoomable(onLongClick)

@Composable fun youtubeThumbnail(image: LocalFile.Image?, caption: String?, scope: BoxWithConstraintsScope) {
    // Constraints are in pixels and are converted to dp to size the image.
    val maxWidth = scope.constraints.maxWidth.pxToDp()
    if (image != null) showCommonImageScreen(image, modifier = Modifier.sizeToImage(image, maxWidth))
    if (caption != null) Box(modifier = with(scope) { Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.t()).padding(horizontal = 8.dp, vertical = 4.dp).align(Alignment.TopCenter) }, contentAlignment = Alignment.TopStart) {
        Text(text = caption, color = MaterialTheme.colorScheme.u(), maxLines = 1, style = MaterialTheme.typography.w())
    }
    Icon(Icons.Filled.PlayArrow, "Play", modifier = with(scope) { Modifier.size(48.dp).align(Alignment.Center) }, tint = MaterialTheme.colorScheme.u())
}

@Composable
fun articlePanel(title: String, postState: MutableState<Post?>, onClick: () -> Unit) {
    val modifier = sheetModifier(Modifier.fillMaxWidth().heightIn(min = 180.dp))
    Box(modifier, contentAlignment = Alignment.Center) {
        UserInfoScreen(viewModel = koinInject<UserInfoViewModel>(parameters = { buildArgs(title, postState) }))
    }
}

/**
 * The key is fixed, so this can be added only once per list. A second call would duplicate the
 * key.
 */
fun registerAdFit(block: LazyListScope, onAdClicked: (String) -> Unit) = block.item("adfit", "adfit") { AdItem(onAdClicked, this) }

@Composable
fun showArticleBody(title: String, article: SimpleArticle, onEvent: (String) -> Unit) = HintSimpleArticle(title, article, onEvent)

/**
 * Requires postState to hold a non-null Post when called; a null value throws here.
 */
fun buildArgs(title: String, postState: MutableState<Post?>) = parametersOf(title, postState.getPost()!!.CommentMapper())

@Composable
fun FileDownloader(url: String, fileName: String, shouldProceed: () -> Boolean, onLongClick: (String) -> Unit, shouldStartMessage: Boolean, startOnEntry: Boolean, modifier: Modifier = Modifier) {
    // The handle is keyed on url, so a new url drops the old handle before the effect below
    // creates a replacement.
    val downloader = LocalFileDownloader.current; val canStart = shouldProceed(); val handle = remember(url) { mutableStateOf<Downloader.DownloadHandle?>(null) }
    LaunchedEffect(url, fileName) { handle.value = downloader.createDownload(url, fileName, false) }; val activeHandle = handle.value
    // Until createDownload returns a handle, state falls back to Ready(-1), so the row first shows
    // the unknown-size label.
    val state by (activeHandle?.stateFlow() ?: flowOf(LoadState.Ready(-1))).collectAsState(LoadState.Ready(-1))
    // When startOnEntry turns false (including on first composition), a queued or running download
    // is cancelled. Ready, Cached and finished states are left alone.
    LaunchedEffect(startOnEntry) { if (!startOnEntry) { val c = state;  if (c is LoadState.Progress || c is LoadState.Waiting) handle.value?.cancel() } }
    // Reruns when the handle, shouldStartMessage or canStart changes. It starts only from Ready or
    // Cached, so an active or failed download is not restarted.
    LaunchedEffect(handle.value, shouldStartMessage, canStart) { if (shouldStartMessage && canStart && (state is LoadState.Ready || state is LoadState.Cached)) handle.value?.start() }
    // rememberUpdatedState lets the lifecycle observer read the newest handle without capturing a
    // stale one.
    val lifecycleOwner = LocalLifecycleOwner.current; val currentHandle = rememberUpdatedState(handle.value); val latestHandle = currentHandle.value
    // Re-registers the observer whenever the owner or the handle changes, disposing the previous
    // registration.
    DisposableEffect(lifecycleOwner, latestHandle) { observeLifecycleHandle(lifecycleOwner, currentHandle, this) }
    val color = MaterialTheme.colorScheme.s(); val shapes = MaterialTheme.shapes
    val rowModifier = remember(color, shapes) {
        Modifier.fillMaxWidth().height(60.dp).background(color.withAlpha(0.03f), shapes.c()).border(1.dp, color.withAlpha(0.08f), shapes.c()).clip(shapes.c())
    }
    // Progress percent is 0–100 and is scaled to a fraction, e.g. 45 → 0.45.
    when (state) {
        is LoadState.Ready -> {
            // A negative total means the size is unknown.
            val total = (state as LoadState.Ready).totalBytes; val sizeText = if (total < 0) "크기 알수 없음" else "크기 " + total.formatFileSize()
            DownloaderMessage(modifier.then(rowModifier), "이미지 보기 ($sizeText)", { readyClick(handle) }, { readyLongClick(onLongClick, url) })
        }
        is LoadState.Waiting -> Box(modifier = modifier.then(rowModifier), contentAlignment = Alignment.Center) { Text("대기중...") }
        is LoadState.Progress -> { val p = state as LoadState.Progress; fileProgressIndicator(modifier.then(rowModifier), p.percent / 100f, p.downloaded) }
        is LoadState.Cancelled -> DownloaderMessage(modifier.then(rowModifier), "취소됨", { cancelledClick(handle) }, { cancelledLongClick(onLongClick, url) })
        is LoadState.Cached -> DownloaderMessage(modifier.then(rowModifier), "이미지 보기 (캐시됨)", { cachedClick(handle) }, { cachedLongClick(onLongClick, url) })
        is LoadState.Failed -> DownloaderMessage(modifier.then(rowModifier), (state as LoadState.Failed).error.message ?: "error", { failedClick(handle) }, { failedLongClick(onLongClick, url) })
    }
}
