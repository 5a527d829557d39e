/*
 * Deduplicates image and video downloads by URL and gives each caller a task whose state flow
 * reports queued, progress, success, failure or idle. loadImage builds or reuses a DownloadTask
 * under a mutex. The task either starts downloading at once or only looks up a cached file and the
 * remote size until start is called. A finished download is turned into post elements, with tall
 * images cut into parts, and written through the sink before the state turns to Success. All tasks
 * share one four-permit semaphore and the dispatcher, and a task drops itself from the cache when
 * its download coroutine ends.
 */
package unnamed

import com.torvolio.slrclub.core.model.LocalFile
import com.torvolio.slrclub.core.model.PostElement
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock

/**
 * ImageLoader is responsible for managing image download operations and caching.
 * It ensures that downloads for the same URL are not duplicated and handles
 * local file existence checks.
 */
class ImageLoader(
    private val localFileStore: FileCacheResolver,
    private val remoteClient: HttpFetcher,
    private val sink: CommentDao,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO.limitedParallelism(
        4
    )
) : ImageLoaderApi {

    /**
     * Cache keyed by URL to ensure downloads for the same resource are deduplicated.
     */
    private val cache = mutableMapOf<String, DownloadTask>()

    /**
     * Mutex to protect concurrent access to the [cache].
     */
    private val mutex = Mutex()

    /**
     * Semaphore shared by all downloads to limit how many run at once.
     */
    private val semaphore = Semaphore(4)

    /**
     * A second call with the same URL returns the existing task unchanged, so that call's referrer
     * and autoStart are ignored while the task stays cached.
     */
    override suspend fun loadImage(
        url: String,
        referrer: String?,
        autoStart: Boolean
    ): ImageLoaderApi.Task = mutex.withLock {
        cache.getOrPut(url) {
            // Declared before assignment so the onError lambda can compare the cache entry with
            // this very instance; == falls back to identity because DownloadTask does not override
            // equals.
            lateinit var downloader: DownloadTask
            downloader = DownloadTask(
                localFileStore,
                remoteClient,
                sink,
                url = url,
                referrer = referrer,
                autoStart = autoStart,
                dispatcher = dispatcher,
                semaphore = semaphore,
                onError = {
                    mutex.withLock {
                        // Removes the entry only if it is still this task, so a newer task for the
                        // same URL stays in place. Because Mutex is not re-entrant, a call made
                        // while loadImage still holds the lock suspends until the lock is
                        // released.
                        if (cache[url] == downloader) cache.remove(url)
                    }
                },
            )
            downloader
        }
    }

    /**
     * Construction already launches work, either the download or the prefetch, so state starts
     * changing as soon as the task exists.
     */
    class DownloadTask(
        private val localFileStore: FileCacheResolver,
        private val remoteClient: HttpFetcher,
        private val sink: CommentDao,
        private val url: String,
        private val referrer: String?,
        private val autoStart: Boolean,
        private val dispatcher: CoroutineDispatcher,
        private val semaphore: Semaphore,
        private val onError: suspend () -> Unit,
    ) : ImageLoaderApi.Task {

        /**
         * Both the prefetch and the download send these headers; init may add a Referer entry.
         */
        private val headers: MutableMap<String, String> = mutableMapOf(
            "Accept" to "image/avif,image/webp,image/apng,*/*;q=0.8",
            "User-Agent" to "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Safari/537.36",
        )

        /**
         * Queued(-1L) marks a size that is not known yet; launchFetch replaces it with the fetched
         * size, or keeps -1 if the size request fails.
         */
        private val mutableState = MutableStateFlow<DownloadState>(DownloadState.Queued(-1L))
        override val state: StateFlow<DownloadState> = mutableState.asStateFlow()

        /**
         * With SupervisorJob, a failed child does not cancel the scope, so start can launch again
         * after a failure or a cancel.
         */
        private val scope = CoroutineScope(SupervisorJob() + dispatcher)
        private var startJob: Job? = null
        private var fetchJob: Job? = null

        init {
            // Requests to Daum CDN are sent without a Referer header
            if (referrer != null && !url.contains(".daumcdn.net/")) {
                headers["Referer"] = referrer.stripQuery()
            }
            if (autoStart) {
                start()
            } else {
                // Pre-fetch size if we are not auto-starting
                launchFetch()
            }
        }

        override fun start() {
            // A second start while the download coroutine is active is ignored; once that
            // coroutine has ended, start may run again.
            if (startJob?.isActive == true) {
                Logger.log { "skip start: download already in progress for $url" }
                return
            }
            // Stops the prefetch so its cached-file result or size update does not keep writing
            // into the state once downloading begins.
            fetchJob?.cancel()

            // Set before launching so cancel, which acts only in Downloading or Progress, works
            // even before the first progress callback.
            mutableState.value = DownloadState.Downloading()

            startJob = scope.launch {
                try {
                    withContext(dispatcher) {
                        try {
                            // Progress arrives as a fraction and toInt truncates, e.g. 0.456
                            // becomes Progress(45); the shared semaphore limits how many fetches
                            // run at once.
                            val localFile = localFileStore.fetchFile(
                                url,
                                headers,
                                { loaded, total, progress ->
                                    mutableState.value = DownloadState.Progress(
                                        progress = (progress * 100).toInt(),
                                        loaded = loaded,
                                        total = total,
                                    )
                                },
                                semaphore = semaphore,
                            )

                            // A conversion or sink failure is only logged; the state still becomes
                            // Success because the file itself was fetched.
                            try {
                                val elements = when (localFile) {
                                    is LocalFile.Image -> convertImage(localFile)
                                    is LocalFile.Video -> convertVideo(localFile)
                                }
                                sink.replaceMediaEntries(localFile.url, elements)
                            } catch (e: Exception) {
                                Logger.log("convert failed: ${e.message}")
                            }

                            mutableState.value = DownloadState.Success(localFile)
                        } catch (e: CancellationException) {
                            // Cancellation ends in Idle rather than Failure, the same state that
                            // cancel sets.
                            mutableState.value = DownloadState.Idle
                        } catch (e: Exception) {
                            mutableState.value = DownloadState.Failure(e)
                        }
                    }
                } finally {
                    // Runs however the coroutine ends, success included, so the task leaves the
                    // loader's cache and the next loadImage for this URL builds a new task.
                    onError()
                }
            }
        }

        override fun cancel() {
            // Only a running download is cancelled; in Queued, Success, Failure or Idle nothing
            // happens, and the prefetch is not stopped here.
            if (mutableState.value is DownloadState.Downloading || mutableState.value is DownloadState.Progress) {
                startJob?.cancel()
                // Cleared so a later start passes its active-job check.
                startJob = null
                mutableState.value = DownloadState.Idle
            }
        }

        fun launchFetch() {
            fetchJob = scope.launch {
                withContext(dispatcher) {
                    // Check local file first to avoid unnecessary fetchSize
                    val localFile = localFileStore.findCachedFile(url)
                    // A cached file short-circuits the prefetch: the state goes straight to
                    // Success without any network request.
                    if (localFile != null) {
                        mutableState.value = DownloadState.Success(localFile)
                        return@withContext
                    }

                    val size = try {
                        remoteClient.fetchSize(url, headers)
                    } catch (e: Exception) {
                        -1L
                    }
                    // Only Queued or Downloading take the size. A Progress, Success, Failure or
                    // Idle state already set elsewhere is left as it is.
                    mutableState.update {
                        when (it) {
                            is DownloadState.Queued -> it.withSize(size)
                            is DownloadState.Downloading -> it.withSize(size)
                            else -> it
                        }
                    }
                }
            }
        }

        fun convertImage(image: LocalFile.Image): List<PostElement> {
            // A negative width or height yields a single Decoder error element.
            if (image.width >= 0 && image.height >= 0) {
                try {
                    // width > 0 keeps the threshold above zero; with width 0 every part would have
                    // height 0 and the loop would never end.
                    if (image.width > 0 && shouldSplitImage(image)) {
                        // Example: width 400 and height 1000 give a threshold of 520, so two parts
                        // result: 520 high at offset 0 and 480 high at offset 520. The copy below
                        // then fills in a part count of 2 and indexes 0 and 1.
                        val threshold = (image.width * 1.3f).toInt()
                        var remainingHeight = image.height
                        val list = mutableListOf<PostElement>()
                        var offset = 0
                        while (remainingHeight > 0) {
                            val h = minOf(threshold, remainingHeight)
                            val element = PostElement.PartialImage(-1, "", image, h, offset, 0, 0)
                            list += element
                            Logger.log { "... (split image) remain height: $remainingHeight" }
                            offset += h
                            remainingHeight -= h
                        }
                        // Fill in the part count and the index of each part
                        return list.mapIndexed { index, el ->
                            (el as PostElement.PartialImage).let { it.copy(it.dbId, it.parentId, it.localFile, it.partialHeight, it.regionTop, list.size, index) }
                        }
                    } else {
                        // GIF is checked first, then a MIME type ending in webp; everything else,
                        // AVIF included, becomes a SingleImage.
                        val element = when {
                            image.isGif -> {
                                PostElement.GifImage(-1, "", image)
                            }

                            image.mimeType.lowercase().endsWith("webp") -> {
                                PostElement.WebpImage(-1, "", image)
                            }

                            else -> {
                                PostElement.SingleImage(-1, "", image)
                            }
                        }
                        return listOf(element)
                    }
                } catch (e: Exception) {
                    // Any exception while building the elements becomes one Error element instead
                    // of reaching start.
                    return listOf(PostElement.Error(-1, "", "convert failed: ${e.message}"))
                }
            } else {
                return listOf(PostElement.Error(-1, "", "Decoder error"))
            }
        }

        fun convertVideo(video: LocalFile.Video): List<PostElement> {
            return listOf(
                PostElement.Video(-1, "", video, true)

            )
        }

        /**
         * Splitting applies only to images that are not GIF, AVIF or WebP, not rotated by 90 or
         * 270, and more than twice as tall as wide. For example, 400x801 qualifies and 400x800
         * does not.
         */
        fun shouldSplitImage(image: LocalFile.Image): Boolean {
            if (image.isGif) return false
            if (image.mimeType.lowercase().endsWith("avif")) return false
            if (image.mimeType.lowercase().endsWith("webp")) return false
            if (image.rotate == 90 || image.rotate == 270) return false
            if (image.height <= image.width * 2) return false
            return true
        }
    }

    companion object {
        private fun String.stripQuery(): String {
            val idx = indexOf("?")
            // idx > 0 means a string without '?', or one that starts with it, is returned whole.
            return if (idx > 0) substring(0, idx) else this
        }
    }
}
