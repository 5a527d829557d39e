package unnamed

/** What a URL opens: a board list, an article, one of the app's own screens, or nothing known. */
enum class PageType {
    LIST,
    CONTENT,
    NAVIGATION,
    HISTORY,
    USERMEMO,
    BOOKMARK,
    UNKNOWN,
}
