package unnamed

/**
 * Matches list titles against keyword lists. Keywords are stored trimmed and upper-cased
 * (SearchRepositoryViewModel), so titles are compared upper-cased.
 */
class TitleFilter {
    /** True when the title holds one of the block keywords. */
    fun isFiltered(title: String, keywords: List<String>): Boolean = matches(title, keywords)

    /** True when the title holds one of the highlight keywords. */
    fun highlight(title: String, keywords: List<String>): Boolean = matches(title, keywords)

    private fun matches(title: String, keywords: List<String>): Boolean {
        val text = title.uppercase()
        return keywords.any { it.isNotEmpty() && text.contains(it) }
    }
}
