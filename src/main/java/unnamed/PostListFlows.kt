package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class PostListFlows(
    private val repository: ArticlePageCache,
    private val settings: SearchRepositoryViewModel,
    private val titleFilter: TitleFilter,
    private val userStore: SettingsRepository,
) {
    /**
     * Users, local memos and memos are combined only as triggers; their values are ignored, so any
     * change re-runs the filtering over the current list.
     */
    fun observeList(menu: Int): Flow<List<ArticleItem>> =
        combine(
            repository.observeArticles(menu),
            observeUsers(),
            settings.observeLocalMemos(),
            settings.observeMemos(),
        ) { list, _, _, _ ->
            list.filterNot {
                titleFilter.isFiltered(it.title)
            }.filter {
                // A user with no memo is kept; only an explicit block hides the item.
                !(it.user().localMemo()?.isBlock ?: false)
            }.filter {
                !(it.user().memo()?.isBlock ?: false)
            }.map { item ->
                when (item) {
                    is ArticleItem.ForumArticle -> {
                        item.copy(highlight = titleFilter.highlight(item.title))
                    }
                    is ArticleItem.ThumbnailArticle -> {
                        // Split a leading [tag] and a trailing (…) or […] tag off the title.
                        val categoryRegex = Regex("^\\[(.*?)]")
                        // Group 2 holds a parenthesised tag and group 3 a bracketed one; nested
                        // brackets stop the match.
                        val marketRegex = Regex("(\\(([^()]*?)\\)|\\[([^\\[\\]]*?)])$")
                        val digitRegex = Regex("[0-9,원]+")
                        val category = categoryRegex.find(item.title)
                        val market = marketRegex.find(item.title)
                        val categoryText = category?.groupValues?.get(1)
                        // Null when there is no trailing tag or it holds no digits, commas or 원.
                        val marketText =
                            market
                                ?.groupValues
                                ?.let { it[2].ifEmpty { it[3] } }
                                ?.let { digitRegex.find(it)?.value }
                        // For example, "[판매] 렌즈 (12,000원)" gives category "판매", market "12,000원"
                        // and title "렌즈".
                        var text = item.title
                        if (category != null) {
                            text = text.replaceFirst(category.value, "")
                        }
                        if (market != null) {
                            text = text.replace(market.value, "")
                        }
                        text = text.trim()
                        // A market already on the item wins over the parsed one, and the highlight
                        // is taken from the stripped title.
                        item.copy(
                            category = categoryText,
                            title = text,
                            market = item.market ?: marketText,
                            highlight = titleFilter.highlight(text),
                        )
                    }
                    is ArticleItem.GalleryArticle -> {
                        item.copy(highlight = titleFilter.highlight(item.title))
                    }
                    is ArticleItem.AdArticle -> item
                }
            }
        }.distinctUntilChanged()

    /**
     * Emits only when isEnabled actually changes.
     */
    fun observeUsers(): Flow<Boolean> =
        userStore.observeSettings().map { it.isEnabled }.distinctUntilChanged()
}
