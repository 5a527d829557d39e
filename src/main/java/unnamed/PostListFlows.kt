/*
 * Turns a board's cached article list into the list shown on screen. observeList combines the
 * articles for a menu with the history setting, blocked keywords and highlight keywords. It drops
 * items blocked by title or by author memo, then attaches highlight data. Thumbnail articles also
 * get their title split into a category, a price-like market value and the remaining text. The
 * result re-emits when any of the four sources changes, unless the new list equals the previous
 * one.
 */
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
     * The settings flag is combined only as a trigger; the block keywords (stateFlow) and highlight
     * keywords (eventFlow) feed the title filter, so any change re-runs it over the current list.
     */
    fun observeList(menu: Int): Flow<List<ArticleItem>> =
        combine(
            repository.observeArticles(menu),
            observeUsers(),
            settings.stateFlow,
            settings.eventFlow,
        ) { list, _, blocked, highlighted ->
            list.filterNot {
                // Keyword filtering runs first, on the raw title, so a thumbnail title is checked
                // before its tags are stripped off further down.
                titleFilter.isFiltered(it.title, blocked)
            }.filter {
                // An author with no memo counts as not blocked; the local and remote memos are
                // checked separately, so either one alone hides the item.
                !(it.author.localMemo?.isBlock ?: false)
            }.filter {
                !(it.author.remoteMemo?.isBlock ?: false)
            }.map { item ->
                when (item) {
                    is ArticleItem.ForumArticle -> {
                        item.copy(highlight = titleFilter.highlight(item.title, highlighted))
                    }
                    is ArticleItem.ThumbnailArticle -> {
                        // Split a leading [tag] and a trailing (…) or […] tag off the title.
                        val categoryRegex = Regex("^\\[(.*?)]")
                        val marketRegex = Regex("(\\(([^()]*?)\\)|\\[([^\\[\\]]*?)])$")
                        // Only digits, commas and 원 are kept from the trailing tag: for "[Sale]
                        // Lens (120,000원)" the category is "Sale", the tag "(120,000원)" yields
                        // "120,000원" and the title becomes "Lens".
                        val digitRegex = Regex("[0-9,원]+")
                        val category = categoryRegex.find(item.title)
                        val market = marketRegex.find(item.title)
                        val categoryText = category?.groupValues?.get(1)
                        // Group 2 holds the text of a (…) tag and group 3 that of a […] tag;
                        // whichever did not match is empty, so ifEmpty picks the other, and a tag
                        // without digits gives null.
                        val marketText =
                            market
                                ?.groupValues
                                ?.let { it[2].ifEmpty { it[3] } }
                                ?.let { digitRegex.find(it)?.value }
                        var text = item.title
                        if (category != null) {
                            text = text.replaceFirst(category.value, "")
                        }
                        if (market != null) {
                            text = text.replace(market.value, "")
                        }
                        text = text.trim()
                        // A market value already on the item wins over the one parsed from the
                        // title, and highlighting runs on the stripped title.
                        item.copy(
                            category = categoryText,
                            title = text,
                            market = item.market ?: marketText,
                            highlight = titleFilter.highlight(text, highlighted),
                        )
                    }
                    is ArticleItem.GalleryArticle -> {
                        item.copy(highlight = titleFilter.highlight(item.title, highlighted))
                    }
                    is ArticleItem.AdArticle -> item
                }
            }
        }.distinctUntilChanged()

    /**
     * Emits only when useHistory actually changes.
     */
    fun observeUsers(): Flow<Boolean> =
        userStore.settingsFlow.map { it.useHistory }.distinctUntilChanged()
}
