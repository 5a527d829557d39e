/*
 * Loads one community board's pages through the shared HTTP loader and turns the returned HTML
 * into board lists, article details and comment pages. fetchSummary and fetchDetail GET a page,
 * parse it with Ksoup against a base URL, and pass the document to parseBoardList or parseArticle.
 * fetchBatch instead POSTs a form to the site root and parses the html field of the JSON reply
 * with parseComments. Article identity comes from the document number in the URL, which list and
 * detail parsing share through toArticleKey. The Element extensions rewrite lazy media, YouTube
 * links and background-styled links in place, so they must run before html() is read.
 */
package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.ArticleListPage
import com.torvolio.slrclub.core.model.Comment
import com.torvolio.slrclub.core.model.CommentResult
import com.torvolio.slrclub.core.model.User
import com.torvolio.slrclub.core.network.model.dogdrip.DogdripCommentResponse
import io.ktor.http.Url
import io.ktor.http.URLBuilder
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import unnamed.Article
import unnamed.ArticleDetail
import unnamed.BoardInfo
import unnamed.DbUserMapper
import com.fleeksoft.ksoup.Ksoup as DocumentParser
import com.fleeksoft.ksoup.nodes.Document as Document2
import com.fleeksoft.ksoup.nodes.Element as Element2
import io.ktor.client.HttpClient
import unnamed.Logger
import unnamed.ParserConfigContainer
import com.fleeksoft.ksoup.parser.Tag as TagFactory
import unnamed.clean
import unnamed.findGroup
import unnamed.findGroupOrDefault
import unnamed.NumberFormatter
import unnamed.replaceYoutubeLinks
import unnamed.selectAbsSrc
import unnamed.selectEscapedText
import unnamed.selectInt
import unnamed.selectOwnText
import unnamed.selectText
import unnamed.toNormalizedInt

/**
 * The json instance is used only to decode the comment endpoint's reply into
 * DogdripCommentResponse.
 */
internal class DogdripLoader(
    httpClient: HttpClient,
    parserConfig: ParserConfigContainer,
    private val json: Json
) : HttpLoader(httpClient, parserConfig) {

    override val sourceName: String
        get() = "개드립"

    /**
     * The document is parsed with response.url as its base, so absUrl and abs:href resolve against
     * the address the body was actually served from, and that same URL is stored as the board's
     * url.
     */
    override suspend fun fetchSummary(url: String): ArticleListPage {
        val response = get(url)
        val document = DocumentParser.parse(response.body, response.url)
        return parseBoardList(response.url, document)
    }

    /**
     * Unlike fetchSummary, the caller's url, not response.url, goes to parseArticle, so the
     * article id and stored url follow the requested address; relative links still resolve against
     * response.url.
     */
    override suspend fun fetchDetail(url: String): ArticleDetail {
        val response = get(url)
        val document = DocumentParser.parse(response.body, response.url)
        return parseArticle(url, document)
    }

    /**
     * Comments are not read from the article page: they are fetched a page at a time from a form
     * POST whose JSON reply carries an HTML fragment.
     */
    override suspend fun fetchBatch(
        article: ArticleDetail,
        page: Int
    ): CommentResult {
        // The !! throws NullPointerException if parseUrl cannot parse the article URL.
        val url = parseUrl(article.url)!!
        // cpage selects which comment page the server returns; document_srl comes from the query
        // parameter or, failing that, the last path segment.
        val data = mapOf(
            "document_srl" to extractDocumentSrl(url),
            "cpage" to "$page",
            "module" to "board",
            "act" to "getBoardCommentsData",
            "_rx_ajax_compat" to "JSON",
            "_rx_csrf_token" to "",
            "vid" to ""
        )
        Logger.d("[loadComments] (submit data) $data")
        // decodeFromString throws a SerializationException if the body is not JSON matching
        // DogdripCommentResponse, and that exception propagates out of fetchBatch.
        val response: DogdripCommentResponse = post(
            url = "https://www.dogdrip.net/",
            form = data,
            origin = article.url
        ).body.let { json.decodeFromString<DogdripCommentResponse>(it) }
        // The fragment is parsed with article.url as its base so that selectAbsSrc and absUrl in
        // parseComments produce absolute addresses.
        return parseComments(DocumentParser.parse(response.html, article.url), page)
    }

    /**
     * Builds a search URL from a board URL: any page parameter is dropped so the search starts
     * from the first page. Example: type 1 with pattern "abc" on a URL carrying page=3 gives
     * search_target=title&search_keyword=abc and no page.
     */
    override fun normalizeKey(url: String, type: Int, pattern: String): String {
        val normalizedUrl = parseUrl(url)!!
        return URLBuilder(normalizedUrl).apply {
            parameters.remove("page")
            // A type outside 0–5 leaves any existing search_target untouched, while search_keyword
            // is still set.
            when (type) {
                0 -> parameters["search_target"] = "title_content"
                1 -> parameters["search_target"] = "title"
                2 -> parameters["search_target"] = "content"
                3 -> parameters["search_target"] = "comment"
                4 -> parameters["search_target"] = "nick_name"
                5 -> parameters["search_target"] = "tag"
            }
            parameters["search_keyword"] = pattern
        }.buildString()
    }

    /**
     * Example: a URL containing document_srl=4821 yields "4821"; when the lookup returns an empty
     * string, a path such as /board/4821 yields its last segment, "4821".
     */
    fun extractDocumentSrl(url: Url): String {
        return DOCUMENT_SRL_PATTERN.findGroupOrDefault(url.toString())
            .ifEmpty { url.segments.last() }
    }

    override val maxCount: Int
        get() = 11

    /**
     * Example: document number 4821 becomes "11_4821"; list rows and the detail page both build
     * ids this way, so the same article gets the same key from either.
     */
    private fun Url.toArticleKey(): String {
        return "11_${extractDocumentSrl(this)}"
    }

    /**
     * Handles two markups in one pass: table rows and list items are both scanned and appended in
     * that order, so a page carrying either layout yields articles.
     */
    fun parseBoardList(
        url: String,
        document: Document2
    ): ArticleListPage {
        // nextUrl is the first link in the item after the active pagination entry; on the last
        // page there is no such sibling and it becomes an empty string.
        return ArticleListPage(
            boardInfo = BoardInfo(
                url = url,
                nextUrl = document.select("ul.pagination > li.active")
                    .firstOrNull()
                    ?.nextElementSibling()
                    ?.select("a")
                    ?.firstOrNull()
                    ?.attr("abs:href")
                    .orEmpty()
                    .also { next ->
                        Logger.e(message = { "nextUrl: $next" })
                    },
                nextSearchUrl = "",
                title = document.selectText(
                    "div.ed.board-header-info > h3 > a"
                ),
                canSearch = true
            ),
            articles = buildList {
                // Rows whose last title anchor has no resolvable href are skipped via
                // return@forEach rather than added with an empty URL.
                document.select(".board-list tbody > tr").forEach { element ->
                    val anchor = element.select("td.title a").lastOrNull()
                    val articleUrl = anchor
                        ?.absUrl("href")
                        ?.takeIf { it.isNotEmpty() }
                        ?: return@forEach
                    val url = parseUrl(articleUrl)!!
                    // The icon's class string is kept only to test for fa-image below; a missing
                    // icon gives an empty string and hasImage false.
                    val icon = anchor?.select("span.ed.print-icon > i")
                        ?.firstOrNull()
                        ?.className()
                        .orEmpty()
                    val id = url.toArticleKey()
                    val title = anchor?.selectEscapedText("span.ed.title-link", isValue = false).orEmpty()
                    // Read from the first anchor in the title cell, while title and visited come
                    // from the last one, which matters when a cell holds more than one link.
                    val commentCnt = element.select("td.title a")
                        .firstOrNull()
                        ?.select("span.ed.margin-right-xxsmall")
                        ?.firstOrNull()
                        ?.text()
                        ?.clean()
                        .orEmpty()
                    // Falls back to 0 only when anchor is null.
                    val visited =
                        anchor?.selectText("span.ed.text-primary")?.toNormalizedInt() ?: 0
                    val time = element.selectText("td.time")
                    val hasImage = icon.contains("fa-image")
                    val viewCount = NumberFormatter.parseNumber(element.selectInt("td.readNum"))
                    val voteCount = element.selectInt("td.ed.voteNum")
                    // The member number is taken from the author link's own text via member_(\d+).
                    val authorId =
                        MEMBER_PATTERN.findGroupOrDefault(element.selectOwnText("td.author > a"))
                    // The array gives a fallback: a span is used when the author cell has no link.
                    val authorName = element.selectText(arrayOf("td.author > a", "td.author > span"))
                    val authorImage = element.selectAbsSrc("td.author > a > img")
                    add(
                        Article(
                            id = id,
                            url = articleUrl,
                            category = commentCnt,
                            title = title,
                            time = time,
                            viewCount = viewCount,
                            likeCount = voteCount,
                            commentCount = visited,
                            isNotice = element.className() == "notice",
                            hasImage = hasImage,
                            author = DbUserMapper.toDbUser(
                                User(
                                    id = authorId,
                                    name = authorName,
                                    image = authorImage
                                )
                            )
                        )
                    )
                }
                // Same extraction for the list markup, using longer positional selectors; a change
                // in the nesting of these divs makes voteCount, authorId, authorName and
                // authorImage come out empty or default.
                document.select(".board-list ul.list > li").forEach { element ->
                    val articleUrl = element.select(".title a")
                        .lastOrNull()
                        ?.absUrl("href")
                        ?.takeIf { it.isNotEmpty() }
                        ?: return@forEach
                    val url = parseUrl(articleUrl)!!
                    val id = url.toArticleKey()
                    val title = element.selectEscapedText(".title a", isValue = false)
                    // An exact match: an element with any additional class is not treated as a
                    // notice.
                    val isNotice = element.className() == "notice"
                    val visited = element.selectText(".title > .text-primary").toNormalizedInt()
                    val voteCount = element.selectInt(
                            "div.ed.flex.padding-left-xsmall > div > div > div.ed.flex.list-meta > div.ed.flex.flex-left.flex-middle > span:nth-child(1) > span:nth-child(2)"
                        )
                    val time =
                        element.selectText(".list-meta .ed.text-muted.text-xxsmall")
                    val authorId = MEMBER_PATTERN.findGroupOrDefault(
                        element.selectOwnText(
                            "div.ed.flex.padding-left-xsmall > div > div > div.ed.flex.list-meta > div.ed.flex.flex-right.flex-middle > span > a"
                        )
                    )
                    val authorName =
                        element.selectText("div.ed.flex.padding-left-xsmall > div > div > div.ed.flex.list-meta > div.ed.flex.flex-right.flex-middle > span > a")
                    val authorImage =
                        element.selectAbsSrc("div.ed.flex.padding-left-xsmall > div > div > div.ed.flex.list-meta > div.ed.flex.flex-right.flex-middle > span > a > img")
                    add(
                        Article(
                            id = id,
                            url = articleUrl,
                            title = title,
                            time = time,
                            likeCount = voteCount,
                            commentCount = visited,
                            isNotice = isNotice,
                            author = DbUserMapper.toDbUser(
                                User(
                                    id = authorId,
                                    name = authorName,
                                    image = authorImage
                                )
                            )
                        )
                    )
                }
            }
        )
    }

    /**
     * Each !! throws NullPointerException when the header toolbar, its first span or the
     * .xe_content block is missing, so a page with a different layout fails instead of returning a
     * partial detail.
     */
    fun parseArticle(
        url: String,
        document: Document2
    ): ArticleDetail {
        val articleUrl = parseUrl(url)!!
        val info = document
            .select("div.ed.article-head.margin-bottom-large > div.ed.flex.flex-wrap.flex-left.flex-middle.title-toolbar > div.ed.flex.flex-wrap")
            .firstOrNull()!!
        val author = info.select("span:nth-child(1)").firstOrNull()!!
        // The content element is changed in place: div.wgtRv blocks are removed, then lazy images,
        // video sources and YouTube links are rewritten, all before content.html() is read below.
        val content = document.select(".xe_content").firstOrNull()!!.apply {
            select("div > div.wgtRv").remove()
            lazyImagesToSrc()
            videoSourcesToSrc()
            replaceYoutubeLinks()
        }
        // likeCount and dislikeCount are found by matching regexes against the full serialized
        // document rather than through selectors.
        return ArticleDetail(
            id = articleUrl.toArticleKey(),
            url = url,
            categories = listOf(
                document.selectText(
                    "div.ed.article-head > h5"
                )
            ),
            title = document.selectEscapedText(
                "div.ed.article-head > h4 > a",
                isValue = true
            ),
            time = info.selectText("span:nth-child(2)"),
            likeCount = VOTED_COUNT_PATTERN.findGroup(document.html()).toNormalizedInt(),
            dislikeCount = BLAMED_COUNT_PATTERN.findGroup(document.html()).toNormalizedInt(),
            author = User(
                id = MEMBER_PATTERN.findGroupOrDefault(author.selectOwnText("a")),
                name = author.selectEscapedText("a", "span > span", isValue = false),
                image = author.selectAbsSrc("a > img")
            ),
            content = content.html()
        )
    }

    /**
     * Only children whose id matches comment_(\d+) become comments; mapNotNull drops the rest.
     */
    private fun parseComments(
        document: Element2,
        page: Int
    ): CommentResult {
        // The total count comes from the comment box heading, not from the number of parsed
        // elements.
        val totalCount = document.selectInt("#commentbox > h4")
        val comments = document
                .select("#commentbox > div.ed.comment-list > div")
                .mapNotNull { element ->
                    val commentId = COMMENT_PATTERN.findGroupOrDefault(element.attr("id"), "")
                    if (commentId.isNotEmpty()) {
                        val metaInfo = element.select("div.ed.comment-content > div > div:nth-child(1)").firstOrNull()
                        // fixInlineBackgrounds accepts a null receiver, so it runs without a safe
                        // call, while replaceYoutubeLinks runs only when an .xe_content element
                        // exists.
                        val content = element.select("div.ed.comment-content div.xe_content").firstOrNull()
                            .also { content -> content.fixInlineBackgrounds() }
                            ?.also { content -> content.replaceYoutubeLinks() }
                        Comment(
                            id = commentId,
                            content = content?.html().orEmpty(),
                            time = metaInfo?.selectText("> div:nth-child(2) > span"),
                            likeCount = element.selectInt(
                                "div.action.ed.flex.flex-right.flex-middle.margin-remove > span > span:nth-child(1) > span"
                            ),
                            depth = if (element.className().contains("depth")) 1 else 0,
                            author = User(
                                id = MEMBER_PATTERN.findGroupOrDefault(element.selectOwnText("h6 > a")),
                                name = element.selectEscapedText(
                                    "h6 > a",
                                    "h6 > span",
                                    isValue = false
                                ),
                                image = element.selectAbsSrc("h6 > a > img")
                            ),
                            isArticleAuthor = metaInfo?.className()?.contains("comment-bar-author") == true,
                        )
                    } else {
                        null
                    }
                }
        // The sixth argument is true only when an item follows the active entry in the comment
        // pagination, i.e. a later comment page exists.
        return CommentResult(
            comments,
            totalCount,
            page,
            false,
            true,
            document.select("#commentbox > div.ed.pagination-container")
                .firstOrNull()
                ?.select("li.active")
                ?.firstOrNull()
                ?.nextElementSibling() != null,
            emptyList(),
        )
    }

    /**
     * A null receiver does nothing. absUrl returns an empty string when data-src is absent or
     * cannot be resolved, and such images are left unchanged.
     */
    fun Element2?.lazyImagesToSrc() {
        this?.select("img.lazy")?.forEach { image ->
            image.absUrl("data-src")
                .takeIf { it.isNotEmpty() }
                ?.also { source ->
                    image.removeAttr("data-src")
                    // The resolved absolute address replaces src, and data-src is removed so it is
                    // not kept alongside.
                    image.attr("src", source)
                }
        }
    }

    /**
     * Sources inside each video are rewritten first, then the video element's own data-src, using
     * the same empty-string check as lazyImagesToSrc.
     */
    fun Element2?.videoSourcesToSrc() {
        this?.select("video > source")?.forEach { image ->
            image.absUrl("data-src")
                .takeIf { it.isNotEmpty() }
                ?.also { source ->
                    image.removeAttr("data-src")
                    image.attr("src", source)
                }
        }
        this?.select("video")?.forEach { video ->
            video.absUrl("data-src")
                .takeIf { it.isNotEmpty() }
                ?.also { source ->
                    video.removeAttr("data-src")
                    video.attr("src", source)
                }
        }
    }

    // Replaces links styled with a CSS background image by a plain <img> element.
    fun Element2?.fixInlineBackgrounds() {
        if (this != null) {
            select("a")?.forEach { element ->
                element.attr("style").takeIf { it.isNotEmpty() }?.also { style ->
                    BACKGROUND_IMAGE_PATTERN.findGroupOrDefault(style, "")
                        .takeIf { url -> url.isNotEmpty() }
                        ?.also { url ->
                            val image = Element2(TagFactory.valueOf("img"), baseUri()).attr("src", url)
                            element.replaceWith(image)
                        }
                }
            }
        }
    }

    /**
     * Returns six search labels in the same order as the type values 0–5 handled by normalizeKey,
     * so a label's index is the type to pass there.
     */
    override suspend fun clearCache(): List<String> {
        return listOf(
            "제목+내용",
            "제목",
            "내용",
            "댓글",
            "닉네임",
            "태그"
        )
    }

    companion object {
        /**
         * Matches a member number in text such as member_123, capturing 123.
         */
        private val MEMBER_PATTERN = Regex("member_(\\d+)")
        private val COMMENT_PATTERN = Regex("comment_(\\d+)")
        private val DOCUMENT_SRL_PATTERN = Regex("document_srl=(\\d+)")
        /**
         * Requires a space after "span" and the id attribute as the last one in the tag, holding
         * only digits.
         */
        private val VOTED_COUNT_PATTERN = Regex("<span [^>]+id=\"document_voted_count\">(\\d+)</span>")
        /**
         * Unlike the voted count, this capture also accepts minus signs.
         */
        private val BLAMED_COUNT_PATTERN = Regex("<span [^>]+id=\"document_blamed_count\">([\\d-]+)</span>")
        /**
         * Only matches with no space after the colon and with a closing semicolon; the URL is
         * everything up to the first ")".
         */
        private val BACKGROUND_IMAGE_PATTERN = Regex("background-image:url\\(([^)]+)\\);")
    }
}
