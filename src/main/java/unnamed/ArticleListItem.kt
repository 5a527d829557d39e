package unnamed

/** The list screen's name for a board-list row (AppContent opens its url). */
typealias ArticleListItem = ArticleItem
