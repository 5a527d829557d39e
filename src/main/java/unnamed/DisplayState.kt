package unnamed

/** What the board list shows: the notices apart, then the other rows (with ad rows among them). */
data class DisplayState(
    val notices: List<ArticleItem>,
    val items: List<ArticleItem>,
)
