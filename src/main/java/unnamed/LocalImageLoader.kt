package unnamed

import androidx.compose.runtime.staticCompositionLocalOf

/** The media loader (ImageLoader) for the composition; the launcher Activity provides it. */
val LocalImageLoader = staticCompositionLocalOf<ImageLoaderApi> {
    error("LocalImageLoader is not provided")
}
