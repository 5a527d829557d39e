package unnamed

/**
 * Row of Favorite.sq:getFavorites: a group row carries id, name, collapsed and priority; a page row
 * carries the page columns and its group's priority.
 */
data class FavoriteRow(
    val id: Long?,
    val name: String?,
    val collapsed: Boolean?,
    val priority: Double?,
    val pageId: Long?,
    val pageName: String?,
    val domainName: String?,
    val url: String?,
    val pagePriority: Double?,
)
