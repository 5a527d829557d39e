/*
 * Caches an embedded image's bytes as a file and records it, running on the given dispatcher (IO
 * by default). The bytes are written first. Their detected MIME type is then checked against the
 * declared one, and imageStore builds an image file that the repository saves. Any step that fails
 * after the write deletes the written file and yields null.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem

class EmbeddedImageCacheImpl(
    private val cache: LocalFileRepository2,
    private val imageStore: ImageFileStore,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : EmbeddedImageCache {
    override suspend fun cacheEmbeddedImage(image: EmbeddedImageData): String? = withContext(dispatcher) {
        val existing = cache.loadFile(image.filePath)
        // When the repository already has this filePath, nothing is written and the same path is
        // returned, so repeated calls do no further writes.
        if (existing != null) return@withContext image.filePath

        val tempPath = try {
            cache.writeFile(image.fileName, image.bytes)
        } catch (error: Exception) {
            Logger.error(error) { "(cache embedded image write failed) ${image.filePath}" }
            return@withContext null
        }

        // The type is read from the written bytes, not from the declared mimeType, so the content
        // decides whether the file counts as an image.
        val detectedMimeType = MimeTypeDetector.detect(tempPath)
        if (detectedMimeType == MimeType.UNKNOWN || !detectedMimeType.value.startsWith("image/")) {
            removeFileQuietly(tempPath, image.filePath)
            return@withContext null
        }

        // For example, a declared "image/png" with detected JPEG is rejected, while a declared
        // "image/jpg" with detected JPEG passes.
        if (!matchesMimeType(image, detectedMimeType)) {
            removeFileQuietly(tempPath, image.filePath)
            return@withContext null
        }

        val imageFile = try {
            imageStore.create(image.filePath, detectedMimeType, tempPath)
        } catch (error: Exception) {
            Logger.error(error) { "(cache embedded image parse failed) ${image.filePath}" }
            removeFileQuietly(tempPath, image.filePath)
            return@withContext null
        }

        try {
            cache.saveFile(imageFile)
        } catch (error: Exception) {
            Logger.error(error) { "(cache embedded image insert failed) ${image.filePath}" }
            removeFileQuietly(tempPath, image.filePath)
            return@withContext null
        }

        image.filePath
    }

    private fun matchesMimeType(
        image: EmbeddedImageData,
        mimeType: MimeType,
    ): Boolean {
        // Both spellings of the JPEG type are accepted
        if (mimeType == MimeType.JPEG) {
            return image.mimeType == "image/jpeg" || image.mimeType == "image/jpg"
        }
        return image.mimeType == mimeType.value
    }

    private fun removeFileQuietly(
        path: Path,
        filePath: String,
    ) {
        // Cleanup errors are only logged, so the caller still gets the null result of the step
        // that failed.
        try {
            if (SystemFileSystem.exists(path)) {
                SystemFileSystem.delete(path)
            }
        } catch (error: Exception) {
            Logger.error(error) { "(cache embedded image cleanup failed) $filePath -> $path" }
        }
    }
}
