package unnamed

/** One visited article in the history list: its site, author name, title and url. */
data class HistoryEntry(
    val boardId: Int,
    val caption: String?,
    val title: String,
    val url: String,
)
