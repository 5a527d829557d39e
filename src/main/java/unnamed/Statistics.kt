package unnamed

/**
 * The counters shown under an article or a comment: its time, view count and like/dislike counts
 * as the cache keeps them ("+5", "-3", or null when zero).
 */
data class Statistics(
    val date: String?,
    val views: String?,
    val likeCount: String?,
    val dislikeCount: String?,
) {
    fun formattedDate(): String? = date
}
