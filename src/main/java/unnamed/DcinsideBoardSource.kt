/*
 * Scrapes a DC Inside gallery board: list and article pages are fetched as HTML and parsed with
 * Ksoup, and comments are fetched as JSON from the board's comment endpoint. fetchDetail collects
 * the article form's hidden inputs and the page's gallery type into the detail's extras.
 * fetchBatch reads gallery_id, gallery_no, e_s_n_o and _GALLTYPE_ back from those extras, so
 * comment requests depend on a detail built by fetchDetail. fetchSummary derives the all-posts and
 * recommended tab URLs and the next-page URL from the response URL. Article keys from list rows
 * and from details are built the same way by buildPostKey.
 */
package unnamed

import com.torvolio.slrclub.core.model.ArticleListPage
import com.torvolio.slrclub.core.model.Comment
import com.torvolio.slrclub.core.model.CommentResult
import com.torvolio.slrclub.core.model.ListPageCategory
import com.torvolio.slrclub.core.model.User
import com.torvolio.slrclub.core.network.model.dcinside.DcinsideCommentResponse
import com.fleeksoft.ksoup.Ksoup
import com.fleeksoft.ksoup.nodes.Element
import io.ktor.client.HttpClient
import io.ktor.http.URLBuilder
import io.ktor.http.Url
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class DcinsideBoardSource(
    private val httpClient: HttpClient,
    private val json: Json
) : DefaultDataSource() {
    companion object {
        /**
         * Captures the first img src in single or double quotes; the group stops at whitespace, a
         * quote or '>'.
         */
        private val IMG_SRC_PATTERN = Regex("""<img src=['"]([^\s'">]+)""")
        /**
         * Runs on the raw page text, including scripts; the captured value becomes the _GALLTYPE_
         * extra that fetchBatch sends back.
         */
        private val GALLERY_TYPE_PATTERN = Regex("""var _GALLERY_TYPE_\s*=\s*["']([^"'\s]+)["'];""")
    }

    override val maxCount: Int = 20

    override suspend fun clearCache(): List<String> {
        // The labels mean title+content, title, content and writer; their positions match the type
        // indexes 0 to 3 in normalizeKey.
        return listOf("제목+내용", "제목", "내용", "글쓴이")
    }

    override val sourceName: String
        get() = "디씨"

    override fun normalizeKey(url: String, type: Int, keyword: String): String {
        // If parseUrl returns null, the !! throws.
        val parsed = url.parseUrl()!!
        return URLBuilder(parsed).apply {
            // Drops any page position from the board being searched.
            parameters.remove("page")
            // A type outside 0..3 leaves any existing s_type as it was, while s_keyword is still
            // set.
            when (type) {
                0 -> parameters["s_type"] = "search_subject_memo"
                1 -> parameters["s_type"] = "search_subject"
                2 -> parameters["s_type"] = "search_memo"
                3 -> parameters["s_type"] = "search_name"
            }
            parameters["s_keyword"] = keyword
        }.buildString()
    }

    override suspend fun fetchSummary(url: String): ArticleListPage {
        val response = fetchPage(httpClient, url)
        val el = Ksoup.parse(response.body, response.url)
        // Built from response.url, while requestedPage below comes from the url argument;
        // comparing the two drives nextUrl.
        val parsed = response.url.parseUrl()!!
        val articles = mutableListOf<Article>()
        parseArticleRows(articles, el)
        val param = parsed.parameters["exception_mode"]
        // listUrl drops page and exception_mode for the all-posts tab, and recomUrl sets
        // exception_mode=recommend. A missing mode selects the first tab, "recommend" selects the
        // second, and any other value selects neither.
        val listUrl = URLBuilder(parsed).apply {
            parameters.remove("page")
            parameters.remove("exception_mode")
        }.buildString()
        val recomUrl = URLBuilder(parsed).apply {
            parameters.remove("page")
            parameters.remove("exception_mode")
            parameters["exception_mode"] = "recommend"
        }.buildString()
        Logger.d("(loadList) current mode: $param, cleanUrl: $listUrl, recomUrl: $recomUrl")
        val categories = listOf(
            ListPageCategory("전체글", listUrl, selected = param == null),
            ListPageCategory("개념글", recomUrl, selected = param == "recommend")
        )
        val title = el.selectText("div.page_head > div > h2 > a")
        // A missing page counts as 1. For example, page=3 in both URLs gives a nextUrl with
        // page=4.
        val currentPage = parsed.parameters["page"]?.parseIntOrDefault(1) ?: 1
        val requestedPage = url.parseUrl()!!.parameters["page"]?.parseIntOrDefault(1) ?: 1

        return ArticleListPage(
            articles = articles,
            boardInfo = BoardInfo(
                url = response.url,
                nextUrl = if (currentPage == requestedPage) {
                    // A next page is offered only when the response stayed on the requested page.
                    // If a request for page 5 lands on page 1, nextUrl is empty.
                    parsed.withQueryParam("page", "${currentPage + 1}")
                } else {
                    ""
                },
                nextSearchUrl = el.select("a.search_next").firstOrNull()?.attr("href"),
                title = title.let { title2 ->
                    if (parsed.parameters["exception_mode"] == "recommend") {
                        "${title2} (개념글)"
                    } else {
                        title2
                    }
                },
                categories = categories,
                canSearch = true
            ),
        )
    }

    override suspend fun fetchBatch(request: ArticleDetail, page: Int): CommentResult {
        // Keys missing from the extras are sent as empty strings rather than failing.
        val gallery = request.extras["gallery_id"] ?: ""
        val no = request.extras["gallery_no"] ?: ""
        val esno = request.extras["e_s_n_o"] ?: ""
        val galltype = request.extras["_GALLTYPE_"] ?: ""
        // Only comment_page varies with the call; the sort and prevCnt values are fixed.
        val commentData = mapOf(
            "id" to gallery,
            "no" to no,
            "cmt_id" to gallery,
            "cmt_no" to no,
            "focus_cno" to "",
            "focus_pno" to "",
            "e_s_n_o" to esno,
            "comment_page" to "$page",
            "sort" to "D",
            "prevCnt" to "0",
            "_GALLTYPE_" to galltype
        )
        Logger.d("[loadComments] data: $commentData")
        val commentResponse = requestPage(
            httpClient,
            "https://gall.dcinside.com/board/comment/",
            commentData,
            referer = request.url
        ).body
        // kotlinx decodeFromString throws if the body is not JSON of this shape.
        val dc = json.decodeFromString<DcinsideCommentResponse>(commentResponse)
        // The sixth argument is true only when the pagination HTML contains a closing anchor tag,
        // and false when pagination is null.
        return CommentResult(
            buildList {
                // A null comments list yields an empty result.
                dc.comments?.forEach { comment ->
                    if (comment.parent.isEmpty()) {
                        return@forEach
                    }

                    add(
                        Comment(
                            id = comment.no,
                            content = comment.memo,
                            author = User(
                                id = comment.userId.takeIf { it.isNotEmpty() }
                                    ?: "${comment.name}_${comment.ipAddress}",
                                name = comment.name,
                                image = IMG_SRC_PATTERN.findGroup(comment.gallogHtml),
                                ip = comment.ipAddress
                            ),
                            time = comment.regDate,
                            depth = comment.depth
                        )
                    )
                }
            },
            dc.totalCount,
            page,
            false,
            true,
            dc.pagination?.contains("</a>") ?: false,
            emptyList()
        )
    }

    private fun parseArticleRows(
        articles: MutableList<Article>,
        el: Element
    ) {
        // Each row of the gallery list table becomes an Article or is dropped.
        articles.addAll(el.select("article > div > table.gall_list > tbody > tr")
            .mapNotNull { tr ->
                val link = tr.selectAbsHref("td.gall_tit > a")
                // Rows whose title link does not parse are dropped.
                val parsedUrl = link.parseUrl() ?: return@mapNotNull null
                val key = buildPostKey(parsedUrl).takeIf { it.isNotEmpty() }
                    ?: return@mapNotNull null
                val writerEl = tr.select("td.gall_writer").firstOrNull()
                // The uid, nick and ip data attributes take precedence, and visible span text is
                // used only when an attribute is absent.
                val writerAttr = writerEl?.getDataAttributes() ?: emptyMap()
                val subject = tr.selectEscapedText("td.gall_subject")
                val num = tr.selectText("td.gall_num")
                val userId = writerAttr["uid"] ?: ""
                val name = writerAttr["nick"] ?: tr.selectText("span.nickname > em")
                val ip = writerAttr["ip"] ?: maskIp(tr.selectText("span.ip"))
                val actualUserId = userId.takeIf { it.isNotEmpty() }
                    ?: "${name}_$ip"
                val count = tr.selectText("td.gall_count")

                // Advertisement rows are marked AD in the subject or number cell, or show "-" as
                // the view count; this check runs only after the link and key succeed.
                if (subject == "AD" || num == "AD" || count == "-") {
                    return@mapNotNull null
                }

                Article(
                    id = key,
                    url = link,
                    category = subject,
                    title = tr.selectEscapedText("td.gall_tit > a"),
                    time = tr.selectOwnText("td.gall_date"),
                    commentCount = tr.selectInt("span.reply_num"),
                    viewCount = NumberFormatter.parseNumber(count.parseIntOrDefault()),
                    likeCount = tr.selectInt("td.gall_recommend"),
                    isNotice = subject == "공지" || num == "공지",
                    hasImage = tr.select("em.icon_img.icon_pic").firstOrNull() != null,
                    author = User(
                        id = actualUserId,
                        name = name,
                        image = tr.selectAbsSrc("a.writer_nikcon > img"),
                        ip = ip
                    ).toDbUser()
                )
            }
        )
    }

    override suspend fun fetchDetail(url: String): ArticleDetail {
        val response = fetchPage(httpClient, url)
        val el = Ksoup.parse(response.body, response.url)
        // The key is built from the requested URL, while the returned url field uses response.url.
        val parsed = url.parseUrl()!!

        val title = el.selectEscapedText("span.title_subject")
        val writeDiv = el.select("div.write_div").firstOrNull()
        // Each video source of an embedded movie iframe is put in the iframe's place as a my-video element
        writeDiv?.select("iframe")?.forEach { element ->
            val src = element.attr("src")
            Logger.d("(dc movie html) src: $src")
            // One extra request per iframe is made in sequence, with the article URL as referer.
            val dcMovieVideoSourceElements =
                Ksoup.parse(
                    fetchPage(
                        httpClient,
                        src,
                        referer = url
                    ).body,
                    src
                ).select("video > source")
            dcMovieVideoSourceElements.forEach { dc ->
                val videoSrc = dc.attr("src")
                Logger.d("--> video: $videoSrc")
                if (videoSrc.isNotEmpty()) {
                    // Inserting before the iframe keeps the sources in document order; the iframe
                    // itself stays in the content.
                    element.before(Element("my-video").attr("src", videoSrc))
                }
            }
        }
        // Runs after the iframe handling; when there is no write_div, this does nothing.
        writeDiv.fixLazyImages()
        val category = el.selectText("div.page_head > div > h2 > a")
        // Holds at most one entry, and is empty when the board title is missing.
        val categories = buildList {
            if (category.isNotEmpty()) {
                add(category)
            }
        }

        val writeHead = el.select("div.gallview_head > div.gall_writer").firstOrNull()
        val writeHeadAttr = writeHead?.getDataAttributes() ?: emptyMap()
        val userId = writeHeadAttr["uid"] ?: ""
        val name = writeHeadAttr["nick"] ?: el.selectText("span.nickname > em")
        val ip = writeHeadAttr["ip"] ?: maskIp(el.selectText("span.ip"))
        val actualUserId = userId.takeIf { it.isNotEmpty() }
            ?: "${name}_$ip"

        // Only hidden inputs with a non-empty name and value are kept. For duplicate names the
        // later input wins, and the _GALLTYPE_ found in the page script overwrites a hidden input
        // of that name.
        val extra = buildMap {
            putAll(el.select("article > form[name=frm] > input")
                .mapNotNull {
                    if (it.attr("type") != "hidden") {
                        return@mapNotNull null
                    }

                    val k = it.attr("name")
                    val v = it.attr("value")

                    if (k.isEmpty() || v.isEmpty()) {
                        return@mapNotNull null
                    }

                    k to v
                })
            GALLERY_TYPE_PATTERN.findGroup(response.body)?.let { galleryType ->
                put("_GALLTYPE_", galleryType)
            }
        }

        return ArticleDetail(
            id = buildPostKey(parsed),
            url = response.url,
            categories = categories,
            title = title,
            time = el.selectOwnText("span.gall_date"),
            viewCount = NumberFormatter.parseNumber(el.selectInt("span.gall_count")),
            likeCount = el.selectInt("p.up_num"),
            dislikeCount = el.selectInt("p.down_num"),
            author = User(
                id = actualUserId,
                name = name,
                image = el.selectAbsSrc("div.gallview_head a.writer_nikcon > img"),
                ip = ip
            ),
            content = writeDiv?.html() ?: "",
            extras = extra
        )
    }

    // extract no param from url query string.
    private fun extractNo(url: Url): String {
        // A missing no parameter gives an empty string.
        return url.parameters["no"].orEmpty()
    }

    // extract id param from url query string.
    private fun extractGalleryId(url: Url): String {
        // commonly gallery id parameter is sent as 'id', but mobile web urls carry it as the second path segment.
        // e.g. https://m.dcinside.com/board/newsisacgall/6564789 -> newsisacgall
        return if (url.host == "m.dcinside.com" && url.segments.size > 2) {
            url.segments[1]
        } else {
            url.parameters["id"].orEmpty()
        }
    }

    private fun buildPostKey(url: Url): String {
        // For example, id=baseball_new11 and no=123 give "20_baseball_new11_123".
        return "20_${extractGalleryId(url)}_${extractNo(url)}"
    }

    // The visible ip text is "(123.45)"; without the parentheses it reads like the data-ip
    // attribute it stands in for.
    private fun maskIp(text: String): String = text.removeSurrounding("(", ")")

    // Moves lazy-loaded image sources (data-original) into src
    private fun Element?.fixLazyImages() {
        // Images without a data-original attribute keep their src unchanged.
        this?.select("img.lazy")?.forEach { img ->
            val dataOriginal = img.attr("data-original")
            if (dataOriginal.isNotEmpty()) {
                img.removeAttr("data-original")
                img.attr("src", dataOriginal)
            }
        }
    }
}
