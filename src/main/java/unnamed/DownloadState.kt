package unnamed

import com.torvolio.slrclub.core.model.LocalFile

/**
 * Where a media download stands: waiting with its size (-1 while unknown), running, progressing
 * (percent, bytes loaded of total), done with its cached file, failed, or stopped.
 */
sealed interface DownloadState {
    data class Queued(val size: Long) : DownloadState {
        fun withSize(size: Long) = copy(size = size)
    }

    data class Downloading(val size: Long = -1L) : DownloadState {
        fun withSize(size: Long) = copy(size = size)
    }

    data class Progress(val progress: Int, val loaded: Long, val total: Long) : DownloadState

    data class Success(val file: LocalFile) : DownloadState

    data class Failure(val error: Throwable) : DownloadState

    data object Idle : DownloadState
}
