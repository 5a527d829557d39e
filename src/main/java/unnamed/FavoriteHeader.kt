package unnamed

/** One favorite_header row: a favorites group with its collapsed flag and sort priority. */
data class FavoriteHeader(
    val id: Long,
    val name: String,
    val isCollapsed: Boolean,
    val priority: Double,
)
