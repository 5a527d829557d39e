package unnamed

import kotlinx.coroutines.flow.StateFlow

/** Downloads article media into the file cache, one task per URL (ImageLoader). */
interface ImageLoaderApi {
    suspend fun loadImage(url: String, referrer: String?, autoStart: Boolean): Task

    interface Task {
        val state: StateFlow<DownloadState>

        fun start()

        fun cancel()
    }
}
