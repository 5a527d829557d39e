package unnamed

import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Rect
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import com.torvolio.slrclub.core.model.LocalFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The cached image files as the article and media screens draw them (called from ImagesKt.kt and
// the detail screen files).

/** A cached image file, drawn by its type. */
@Composable
fun showCommonImageScreen(file: LocalFile.Image, modifier: Modifier = Modifier) {
    when {
        file.isGif -> GifImage(file, true, null, modifier)
        file.mimeType.endsWith("webp") -> WebpImage(file, null, modifier)
        else -> StaticImage(file, null, modifier)
    }
}

/** A still image (JPEG, PNG, BMP) decoded from the cache. */
@Composable
fun StaticImage(image: LocalFile.Image, colorFilter: ColorFilter?, modifier: Modifier) {
    var bitmap by remember(image.savePath) { mutableStateOf<ImageBitmap?>(null) }
    LaunchedEffect(image.savePath) {
        bitmap = withContext(Dispatchers.IO) { BitmapFactory.decodeFile(image.savePath)?.asImageBitmap() }
    }
    bitmap?.let { Image(it, null, modifier, contentScale = ContentScale.Fit, colorFilter = colorFilter) }
}

/** A GIF; its first frame is drawn (frame animation needs a decoder this build doesn't have). */
@Composable
fun GifImage(image: LocalFile.Image, animate: Boolean, colorFilter: ColorFilter?, modifier: Modifier) {
    StaticImage(image, colorFilter, modifier)
}

/** A WebP image. */
@Composable
fun WebpImage(image: LocalFile.Image, colorFilter: ColorFilter?, modifier: Modifier) {
    StaticImage(image, colorFilter, modifier)
}

/**
 * Decodes one horizontal band of a tall image (rows regionTop until regionTop + regionHeight),
 * scaled down to fit maxWidth.
 */
suspend fun decodeImage(
    path: String,
    maxWidth: Int,
    maxHeight: Int,
    imageWidth: Int,
    regionTop: Int,
    regionHeight: Int,
): ImageBitmap? = withContext(Dispatchers.IO) {
    val decoder = BitmapRegionDecoder.newInstance(path) ?: return@withContext null
    try {
        val options = BitmapFactory.Options()
        var sample = 1
        while (maxWidth > 0 && imageWidth / (sample * 2) >= maxWidth) sample *= 2
        options.inSampleSize = sample
        decoder.decodeRegion(Rect(0, regionTop, imageWidth, regionTop + regionHeight), options)?.asImageBitmap()
    } finally {
        decoder.recycle()
    }
}

/** The height in pixels of one line in the given style. */
@Composable
fun textHeight(style: TextStyle): Int {
    val measurer = rememberTextMeasurer()
    return remember(style) { measurer.measure("가", style).size.height }
}

/** The image's own shape at the given width. */
fun Modifier.sizeToImage(image: LocalFile.Image, maxWidth: Dp): Modifier =
    width(maxWidth).aspectRatio(if (image.width > 0 && image.height > 0) image.width.toFloat() / image.height else 16f / 9f)
