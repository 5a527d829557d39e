package unnamed

/**
 * One row of the add-favorites board list: a site's header or one of its boards. Both carry the
 * site's key, so a row can be traced back to its site.
 */
sealed class ListEntry {
    abstract val key: String

    data class HeaderEntry(val title: String, override val key: String) : ListEntry()

    data class ItemEntry(val title: String, val url: String, override val key: String) : ListEntry()
}
