/*
 * Inlines the images found in HTML text on the given dispatcher, with maxImageBytes defaulting to
 * 5 * 1024 * 1024 (5 MiB), and passes each image to the embedded image cache.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class TranslationApi(
    private val embeddedImageCache: EmbeddedImageCache,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val maxSize: Int = 5 * 1024 * 1024
) {
    suspend fun load(text: String): String {
        return inlineImages(
            html = text,
            maxImageBytes = maxSize,
            dispatcher = dispatcher
        ) {
            // Each embedded image found by inlineImages is handed to the cache.
            embeddedImageCache.cacheEmbeddedImage(it)
        }

    }
}
