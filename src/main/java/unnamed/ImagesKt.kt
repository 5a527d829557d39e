/*
 * Compose layouts and image composables for media detail and list screens. DetailImage and
 * DetailVideo size one child by scaling a requested pixel size to the width they are offered,
 * capped by maxScale. DetailVideo also caps the height at what is left of the screen once the
 * system bars and a title line are removed. SlrAuthorImage and SlrThumbnailImage both go through
 * CommonImageImpl, which asks LocalImageLoader for a task and collects its download state. On
 * success it fits the file into its constraints and picks a GIF, static or WebP renderer from the
 * MIME subtype. CommonPartImageScreen decodes a LocalFile.Image on a coroutine that
 * DecodeDisposable cancels, and MuteButton and MediaMenuButton are matching 40 dp translucent icon
 * buttons.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.VolumeOff
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import com.torvolio.slrclub.core.model.LocalFile
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

/**
 * A 4x5 matrix over RGBA that CommonImageImpl applies only when isCircle is true. Its three color
 * rows are identical, so red, green and blue come out equal.
 */
val dimValues = ColorMatrix(
    floatArrayOf(
        0.149f, 0.149f, 0.149f, 0f, 70f,
        0.149f, 0.149f, 0.149f, 0f, 70f,
        0.149f, 0.149f, 0.149f, 0f, 70f,
        0f, 0f, 0f, 0.6f, 0f,
    )
)

@Composable
fun DetailImage(
    modifier: Modifier,
    requestedWidth: Int,
    requestedHeight: Int,
    maxScale: Float = 3f,
    content: @Composable () -> Unit,
) {
    val layoutModifier = modifier.fillMaxWidth()
    // Fills the available width and scales the content by at most maxScale, keeping its aspect ratio
    val measurePolicy = remember(requestedWidth, requestedHeight, maxScale) {
        MeasurePolicy { measurables, constraints ->
            if (measurables.isNotEmpty() && requestedWidth > 0 && requestedHeight > 0) {
                val maxWidth = constraints.maxWidth
                val maxWidthFloat = maxWidth.toFloat()
                // Example with maxWidth 1080 and maxScale 3: a 400x300 request gives scale 2.7,
                // width 1080 and height 810. A 200x100 request is capped at scale 3, giving
                // 600x300.
                val scale = min(maxWidthFloat / requestedWidth, maxScale)
                val width = if (requestedWidth * scale >= maxWidthFloat) maxWidth else (requestedWidth * scale).toInt()
                val height = (requestedHeight * scale).toInt()
                val placeable = measurables.first().measure(Constraints.fixed(width, height))
                // The layout always reports the full maxWidth, and the child sits at the start
                // edge, so narrower content leaves empty space on the trailing side.
                layout(maxWidth, placeable.height) {
                    placeable.placeRelative(0, 0)
                }
            } else {
                // With no child, or a zero or negative requested size, nothing is measured and the
                // layout takes the smallest size it is allowed.
                layout(constraints.minWidth, constraints.minHeight) {}
            }
        }
    }
    Layout(
        content = content,
        modifier = layoutModifier,
        measurePolicy = measurePolicy,
    )
}

@Composable
fun DetailVideo(
    modifier: Modifier,
    requestedWidth: Int,
    requestedHeight: Int,
    maxScale: Float = 3f,
    content: @Composable () -> Unit,
) {
    val density = LocalDensity.current
    val topInset = WindowInsets.systemBars.getTop(density)
    val bottomInset = WindowInsets.systemBars.getBottom(density)
    // availableHeight is a remember key below, so a change in the insets or in the title height
    // rebuilds the policy.
    val titleHeight = textHeight(AppTheme.typography.title)
    // Height left for the video once the system bars and the title are taken away
    val availableHeight = AppTheme.dimens.screenHeight - topInset - bottomInset - titleHeight
    val layoutModifier = modifier.fillMaxWidth().fillMaxHeight()
    // Scales the content by at most maxScale so that it fits both the width and the available height
    val measurePolicy = remember(requestedWidth, requestedHeight, maxScale, availableHeight) {
        MeasurePolicy { measurables, constraints ->
            if (measurables.isNotEmpty() && requestedWidth > 0 && requestedHeight > 0) {
                val maxWidth = constraints.maxWidth
                val maxWidthFloat = maxWidth.toFloat()
                // The smaller of the width-bound and height-bound scales wins. With maxWidth 1080
                // and availableHeight 1500, a 1920x1080 video gets scale 0.5625 (1080x607), while
                // a 1080x1920 video gets 0.78125 (843x1500).
                val scale = min(
                    min(maxWidthFloat / requestedWidth, maxScale),
                    min(availableHeight.toFloat() / requestedHeight, maxScale),
                )
                val width = if (requestedWidth * scale >= maxWidthFloat) maxWidth else (requestedWidth * scale).toInt()
                val height = (requestedHeight * scale).toInt()
                val placeable = measurables.first().measure(Constraints.fixed(width, height))
                // As in DetailImage, the reported width is maxWidth and the height follows the
                // scaled child.
                layout(maxWidth, placeable.height) {
                    placeable.placeRelative(0, 0)
                }
            } else {
                layout(constraints.minWidth, constraints.minHeight) {}
            }
        }
    }
    Layout(
        content = content,
        modifier = layoutModifier,
        measurePolicy = measurePolicy,
    )
}

/**
 * Passes nickname as the first argument to CommonImageImpl, and from there to loadImage.
 */
@Composable
fun SlrAuthorImage(
    nickname: String,
    imageKey: String? = null,
    isCircle: Boolean = false,
    modifier: Modifier = Modifier,
) {
    CommonImageImpl(nickname, imageKey, isCircle, modifier)
}

@Composable
fun SlrThumbnailImage(
    source: String,
    imageKey: String? = null,
    isCircle: Boolean = false,
    modifier: Modifier = Modifier,
) {
    // Same path as SlrAuthorImage; only the parameter name differs.
    CommonImageImpl(source, imageKey, isCircle, modifier)
}

@Composable
fun CommonImageImpl(
    nickname: String,
    imageKey: String? = null,
    isCircle: Boolean = false,
    modifier: Modifier = Modifier,
) {
    val cache = LocalImageLoader.current
    // This is keyed on nickname only. A new nickname resets the state to null, while a new
    // imageKey keeps the old task until the relaunched effect replaces it.
    var image by remember(nickname) {
        mutableStateOf<ImageLoaderApi.Task?>(null)
    }
    // Relaunches whenever nickname or imageKey changes, and cancels any loadImage call still
    // running for the previous keys.
    LaunchedEffect(nickname, imageKey) {
        image = cache.loadImage(nickname, imageKey, true)
    }
    // Until an entry exists, a Queued(-1L) state stands in; nothing is drawn for any state but
    // Success.
    val loadState by (image?.state ?: flowOf(DownloadState.Queued(-1L))).collectAsState(DownloadState.Queued(-1L))
    // Color filter applied to the rendered image
    val shape = if (isCircle) ColorFilter.colorMatrix(dimValues) else null
    if (loadState is DownloadState.Success) {
        val file = (loadState as DownloadState.Success).file

        // For "image/png" this gives "png". A mimeType with no slash is used whole, and it then
        // matches none of the cases below.
        val extension = file.mimeType.substringAfter("/")
        val width = file.width
        val height = file.height
        // Fits the image into the constraints keeping its aspect ratio, at most three times its own size
        val measurePolicy = remember(width, height) {
            MeasurePolicy { measurables, constraints ->
                if (measurables.isNotEmpty() && width > 0 && height > 0) {
                    val ratio = width.toFloat() / height
                    // An unbounded side counts as absent, so the fitting falls back to the bounded
                    // side, or to the file's own size when both are unbounded.
                    val maxWidth = constraints.maxWidth.takeIf { it != Constraints.Infinity }
                    val maxHeight = constraints.maxHeight.takeIf { it != Constraints.Infinity }
                    val fitWidth: Int
                    val fitHeight: Int
                    if (maxWidth == null && maxHeight == null) {
                        fitWidth = width
                        fitHeight = height
                    } else if (maxWidth == null) {
                        fitHeight = maxHeight!!
                        fitWidth = (fitHeight * ratio).roundToInt()
                    } else if (maxHeight == null) {
                        fitWidth = maxWidth
                        fitHeight = (fitWidth / ratio).roundToInt()
                    } else if (ratio > maxWidth.toFloat() / maxHeight) {
                        fitWidth = maxWidth
                        fitHeight = (fitWidth / ratio).roundToInt()
                    } else {
                        fitHeight = maxHeight
                        fitWidth = (fitHeight * ratio).roundToInt()
                    }
                    // Both sides share the same factor of three, so the aspect ratio survives the
                    // cap. A 200x100 file in a 1080-wide, height-unbounded box fits to 1080x540
                    // and is then limited to 600x300.
                    val limitedWidth = min(fitWidth, width * 3)
                    val limitedHeight = min(fitHeight, height * 3)
                    val placeable = measurables.first().measure(Constraints.fixed(limitedWidth, limitedHeight))
                    layout(placeable.width, placeable.height) {
                        placeable.placeRelative(0, 0)
                    }
                } else {
                    layout(constraints.minWidth, constraints.minHeight) {}
                }
            }
        }
        // For an unlisted extension the content is empty, so measurables is empty and the policy
        // takes its fallback branch.
        Layout(
            content = {
                when (extension) {
                    "gif" -> {
                        // Each cast requires file to be a LocalFile.Image; any other subtype
                        // throws ClassCastException.
                        GifImage(file as LocalFile.Image, true, shape, Modifier.fillMaxSize())
                    }
                    "jpg", "png", "jpeg" -> {
                        StaticImage(file as LocalFile.Image, shape, Modifier.fillMaxSize())
                    }
                    "webp" -> {
                        WebpImage(file as LocalFile.Image, shape, Modifier.fillMaxSize())
                    }
                    else -> {}
                }
            },
            modifier = modifier,
            measurePolicy = measurePolicy,
        )
    }
}

/**
 * Decodes the image file into a bitmap sized against the pixel constraints of the enclosing
 * BoxWithConstraints, then shows it filling the width.
 */
@Composable
fun CommonPartImageScreen(
    image: LocalFile.Image,
    requestedWidth: Int,
    requestedHeight: Int,
    modifier: Modifier,
) {
    BoxWithConstraints {
        val contentsMaxWidth = constraints.maxWidth
        val contentsMaxHeight = constraints.maxHeight
        val coroutineScope = rememberCoroutineScope()
        // Remembered without keys, so the same holder survives effect restarts and
        // DecodeDisposable always sees the latest job.
        val job = remember {
            mutableStateOf<Job?>(null)
        }
        var originalBitmap by remember {
            mutableStateOf<ImageBitmap?>(null)
        }
        // Only image and requestedHeight restart decoding. A change in requestedWidth or in the
        // constraints alone keeps the current bitmap. On restart Compose disposes the old effect
        // first, which cancels its job before a new one starts.
        DisposableEffect(image, requestedHeight) {
            job.value = coroutineScope.launch {
                // The previous bitmap is not cleared, so it stays on screen until the new decode
                // assigns its result.
                originalBitmap = decodeImage(
                    image.savePath,
                    contentsMaxWidth,
                    contentsMaxHeight,
                    image.width,
                    requestedWidth,
                    requestedHeight,
                )
            }
            // Returned as the effect's dispose handle, so leaving composition also cancels an
            // unfinished decode.
            DecodeDisposable(job)
        }
        originalBitmap?.let {
            Image(
                bitmap = it,
                contentDescription = null,
                modifier = modifier,
                contentScale = ContentScale.FillWidth,
            )
        } ?: Box(modifier = modifier.fillMaxSize())
    }
}

@Composable
fun MuteButton(
    modifier: Modifier,
    isMuted: Boolean,
    onClick: () -> Unit,
) {
    // The background is drawn with the shape itself. Clipping before clickable keeps the press
    // indication inside that shape too.
    Box(
        modifier = modifier
            .size(40.dp)
            .background(Color.Black.copy(alpha = 0.6f), AppTheme.shapes.medium)
            .clip(AppTheme.shapes.medium)
            .clickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        if (isMuted) {
            // The icon shows the current state: muted shows VolumeOff, otherwise VolumeUp.
            Icon(Icons.Filled.VolumeOff, "Volume off", tint = Color.White.copy(alpha = 0.8f))
        } else {
            Icon(Icons.Filled.VolumeUp, "Volume up", tint = Color.White.copy(alpha = 0.8f))
        }
    }
}

@Composable
fun MediaMenuButton(
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // Same size, background, clip and click order as MuteButton, so both buttons look and react
    // alike.
    Box(
        modifier = modifier
            .size(40.dp)
            .background(Color.Black.copy(alpha = 0.6f), AppTheme.shapes.medium)
            .clip(AppTheme.shapes.medium)
            .clickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Icon(Icons.Filled.Menu, "Menu", tint = Color.White.copy(alpha = 0.8f))
    }
}
