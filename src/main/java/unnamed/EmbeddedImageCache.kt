package unnamed

/** Keeps an inline (data-URI) image of an article as a cached file; gives its embedded-image URL, or null. */
interface EmbeddedImageCache {
    suspend fun cacheEmbeddedImage(image: EmbeddedImageData): String?
}
