package unnamed

import com.torvolio.slrclub.core.model.ListPageCategory

/**
 * The board a list page belongs to: the page's URL, the next page's URL ("" or null on the last
 * page), the next search page's URL, the write URL, the board title, its category tabs, whether it
 * can be searched and written to, and an error message to show instead of the list.
 */
data class BoardInfo(
    val url: String,
    val nextUrl: String? = null,
    val nextSearchUrl: String? = null,
    val writeUrl: String? = null,
    val title: String? = null,
    val categories: List<ListPageCategory>? = null,
    val canSearch: Boolean = false,
    val canWrite: Boolean = false,
    val errorMessage: String? = null,
)
