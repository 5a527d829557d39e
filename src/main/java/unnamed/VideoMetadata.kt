package unnamed

/** Size, duration in seconds and video-track presence of a media file; -1 sizes when unreadable. */
data class VideoMetadata(
    val width: Int,
    val height: Int,
    val duration: Long?,
    val hasVideo: Boolean,
)
