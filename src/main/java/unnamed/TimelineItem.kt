package unnamed

/**
 * One entry of the favorites list: a group (track) of saved board pages (clips), ordered by
 * priority.
 */
sealed interface TimelineItem {
    val id: Long
    val priority: Double

    /**
     * Unique across groups and pages: the drag handle key, and a page's list item key (a group's
     * list item key is its id, which FavoritesScreen reports as the top item).
     */
    val key: String

    /** A favorites group and its pages. */
    data class TimelineTrack(
        override val id: Long,
        override val priority: Double,
        val name: String,
        val collapsed: Boolean,
        val pages: List<TimelineClip>,
    ) : TimelineItem {
        override val key: String get() = "Header_$id"
    }

    /** A saved board page inside the group headerId; isLast marks the group's final page. */
    data class TimelineClip(
        override val id: Long,
        override val priority: Double,
        val headerId: Long,
        val isLast: Boolean,
        val pageName: String,
        val domainName: String,
        val url: String,
    ) : TimelineItem {
        override val key: String get() = "Page_$id"
    }
}
