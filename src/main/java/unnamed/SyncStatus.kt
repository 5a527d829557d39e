package unnamed

/** The media cache state the settings screen shows: not read yet, or a file count and total size. */
sealed interface SyncStatus {
    data object Initial : SyncStatus

    data class Loaded(val count: Int, val size: Long) : SyncStatus
}
