/*
 * Loads pages from the etoland.co.kr site and turns them into the app's list, detail and comment
 * models. fetchSummary fetches a list page, and parseListPage runs the board, search and hot row
 * parsers over the same document, all adding to one list, before it builds paging info.
 * fetchDetail hands the page to parseArticle, which rewrites the content element before reading
 * its HTML. fetchBatch reads comments as JSON, walks the reply tree with forEachComment and
 * converts each node with appendComment.
 */
package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.ArticleListPage
import com.torvolio.slrclub.core.model.Comment
import com.torvolio.slrclub.core.model.CommentResult
import com.torvolio.slrclub.core.model.User
import com.torvolio.slrclub.core.network.loader.HttpLoader.RequestDefaults
import com.torvolio.slrclub.core.network.model.EtolandComment
import com.torvolio.slrclub.core.network.model.EtolandCommentResponse

import io.ktor.http.Url
import io.ktor.http.parseUrl

import kotlinx.serialization.json.Json

import unnamed.Article
import unnamed.ArticleDetail
import unnamed.ArticleType
import unnamed.BoardInfo
import unnamed.CacheStore2
import com.fleeksoft.ksoup.Ksoup as DocumentParser
import com.fleeksoft.ksoup.nodes.Element as Element2
import io.ktor.client.HttpClient
import unnamed.Logger
import unnamed.NumberFormatter
import unnamed.ParserConfigContainer
import unnamed.formatTime
import unnamed.getDataAttributes
import unnamed.parseIntOrDefault
import unnamed.selectAbsHref
import unnamed.selectEscapedText
import unnamed.selectInt
import unnamed.toDbUser

/**
 * The constructor lambda sets an encoding string and a one-entry header map on HttpLoader's
 * RequestDefaults receiver.
 */
class EtolandBoardLoader(
    httpClient: HttpClient,
    configs: ParserConfigContainer,
    private val cacheStore: CacheStore2,
    private val json: Json
) : HttpLoader(httpClient, configs, { val defaults: RequestDefaults = this
    defaults.encoding = "gzip, deflate"
    defaults.headers = mapOf("X-Requested-With" to "")
}) {
    companion object {
        /**
         * Parsed once for the whole class; the !! throws during class initialisation if parsing
         * fails. logout uses it to clear cached data for this host.
         */
        val baseUrl = parseUrl("https://www.etoland.co.kr")!!

        /**
         * Captures a leading name and value from a "name=value;" pair, where neither part may
         * contain whitespace, '=' or ';'.
         */
        private val cookiePattern = "(^[^\\s=;]+)=([^\\s=;]+);".toRegex()
        /**
         * With no MULTILINE flag, ^ and $ anchor to the whole body, so it matches only when the
         * body is just a script tag calling window.location.reload(). A full page that merely
         * contains such a script does not match.
         */
        private val reloadScriptPattern = "^<script [^>]+>\\s*window\\.location\\.reload\\(\\);\\s*</script>$".toRegex()

        /**
         * Escapes the five HTML-special characters one at a time, so values can sit inside the
         * single-quoted attributes built below. For example, a'b becomes a&#39;b. Each input
         * character is written once, so the entities this adds are never escaped again.
         */
        private fun escapeAttribute(value: String): String = buildString {
            for (c in value) {
                when (c) {
                    '&' -> append("&amp;")
                    '<' -> append("&lt;")
                    '>' -> append("&gt;")
                    '"' -> append("&quot;")
                    '\'' -> append("&#39;")
                    else -> append(c)
                }
            }
        }

        /**
         * Builds the comment HTML in this order: the attached file image on the static CDN, then
         * the emoji image, then the text. Each image is followed by '\n'. The author id is left
         * empty, and the comment counts as the article author's only when isArticleWriter is
         * exactly "y".
         */
        fun appendComment(comments: MutableList<Comment>, comment: EtolandComment) {
            val content = buildString {
                comment.file?.let {
                    append("<img src='https://btcdn.etoland.co.kr/static/${escapeAttribute(it.bfFile.toString())}' />")
                    append('\n')
                }

                comment.emojiItem?.path?.let {
                    append("<img src='${escapeAttribute(it.toString())}' />")
                    append('\n')
                }

                // Turns each newline into "</br>" so line breaks show when rendered as HTML; for
                // example, "a\nb" becomes "a</br>b".
                append(comment.content.replace("\n", "</br>"))
            }
            comments.add(
                Comment(comment.commentId.toString(), content,
                    isArticleAuthor = comment.isArticleWriter == "y",
                    depth = comment.depth,
                    time = comment.writeDateTimestamp.formatTime(),
                    likeCount = comment.recommendCount,
                    dislikeCount = comment.nogoodCount, author = User("",
                        comment.member.nickname,
                        comment.member.image
                    )
                ))
        }
    }

    override val maxCount: Int
        get() = 17

    override val sourceName: String
        get() = "이토랜드"

    // Always reports that there is no session, whatever the cache holds.
    override suspend fun checkSession(): Boolean {
        return false
    }

    override suspend fun logout() {
        cacheStore.clearForHost(baseUrl)
    }

    // Builds the key from path segments 1 and 3, so a path /p0/p1/p2/p3 gives "17_p1_p3". A path
    // with fewer than four segments throws.
    private fun Url.makeArticleKey() = "17_${segments[1]}_${segments[3]}"

    // Retries at most once; the second response is used even if it is again only the reload
    // script.
    override suspend fun fetchSummary(url: String): ArticleListPage {
        val response = get(url).let {
            if (reloadScriptPattern.containsMatchIn(it.body)) {
                // 새로고침 스크립트만 내려오면 다시 요청
                get(url)
            } else {
                it
            }
        }
        // Passing response.url as the base URI lets "abs:href" and "abs:src" resolve relative
        // links to absolute ones.
        val doc = DocumentParser.parse(response.body, response.url)
        return parseListPage(response.url, doc)
    }

    // Keeps a row only if it has both a link and a title and its host contains "etoland". A row
    // that fails any check is skipped without an error. Comment and vote counts fall back to 0
    // when their nodes are missing. A row counts as a notice when its .caption-m text is the
    // notice label.
    fun parseBoardRows(doc: Element2, rows: MutableList<Article>) {
        for (listRow in selectNode(doc, "list_row")) {
            val href = selectFirstNode(listRow, "list_url")?.attr("abs:href").orEmpty()
            val title = selectFirstNode(listRow, "list_title")?.text()?.trim().orEmpty()
            if (href.isNotEmpty() && title.isNotEmpty()) {
                val url = parseUrl(href) ?: continue
                if (!url.host.contains("etoland")) {
                    continue
                }

                val uniqueId = url.makeArticleKey()
                val notice = listRow.selectEscapedText(".caption-m") == "공지"
                val commentCount = selectFirstNode(listRow, "list_comment_count")?.text()?.parseIntOrDefault() ?: 0
                val viewCount = selectFirstNode(listRow, "list_view_count")?.text()
                val voteCount = selectFirstNode(listRow, "list_like_count")?.text()?.parseIntOrDefault() ?: 0
                val date = selectFirstNode(listRow, "list_time")?.text()
                val userName = selectFirstNode(listRow, "list_author_name")?.text()
                val userImage = selectFirstNode(listRow, "list_author_image_url")?.attr("abs:src")
                val user = User("", userName, userImage).toDbUser()
                rows.add(Article(ArticleType.FORUM, 0, uniqueId, href, "", "", title, "", date, viewCount, voteCount, 0, commentCount, notice, false, false, user))
            }
        }
    }

    // Reads the search-result layout by fixed positions inside the row link. Spans 1, 3, 5 and 7
    // of the second div hold the category, author, views and votes. If that div is missing, the
    // category is empty and the counts fall back to 0.
    fun parseSearchRows(doc: Element2, rows: MutableList<Article>) {
        for (listRow in selectNode(doc, "list_row")) {
            val href = listRow.selectAbsHref("a")
            val title = listRow.selectEscapedText("a > div > div > div > span").trim()
            val subRows = listRow.select("a > div > div:nth-child(2)").firstOrNull()

            if (href.isNotEmpty() && title.isNotEmpty()) {
                val url = parseUrl(href) ?: continue
                if (!url.host.contains("etoland")) {
                    continue
                }

                val uniqueId = url.makeArticleKey()
                val category = subRows?.selectEscapedText("span:nth-child(1)").orEmpty()
                val commentCount = listRow.selectEscapedText(".comment-s").parseIntOrDefault()
                val viewCount = NumberFormatter.parseNumber(subRows?.selectEscapedText("span:nth-child(5)")?.parseIntOrDefault() ?: 0)
                val voteCount = subRows?.selectInt("span:nth-child(7)") ?: 0
                val date = subRows?.selectEscapedText("time")
                val userName = subRows?.selectEscapedText("span:nth-child(3)")
                val user = User("", userName).toDbUser()
                rows.add(Article(ArticleType.FORUM, 0, uniqueId, href, "", category, title, "", date, viewCount, voteCount, 0, commentCount, false, false, false, user))
            }
        }
    }

    // The hot-list layout keeps the title in a bold tag and the comment count in a nested span.
    // The remaining fields come from odd-numbered spans of the last div.
    fun parseHotRows(doc: Element2, rows: MutableList<Article>) {
        for (listRow in selectNode(doc, "list_row")) {
            val href = listRow.selectAbsHref("a")
            val title = listRow.selectEscapedText("a > div > span > b").trim()
            val subRows = listRow.select("a > div > div").lastOrNull()

            if (href.isNotEmpty() && title.isNotEmpty()) {
                val url = parseUrl(href) ?: continue
                if (!url.host.contains("etoland")) {
                    continue
                }

                val uniqueId = url.makeArticleKey()
                val category = subRows?.selectEscapedText("span:nth-child(1)").orEmpty()
                val commentCount = listRow.selectEscapedText("a > div > span > span").parseIntOrDefault()
                val viewCount = subRows?.selectEscapedText("span:nth-child(9)")
                val voteCount = subRows?.selectInt("span:nth-child(7)") ?: 0
                val date = subRows?.selectEscapedText("span:nth-child(3)")
                val userName = subRows?.selectEscapedText("span:nth-child(5)")
                val user = User("", userName).toDbUser()
                rows.add(Article(ArticleType.FORUM, 0, uniqueId, href, "", category, title, "", date, viewCount, voteCount, 0, commentCount, false, false, false, user))
            }
        }
    }

    // The three parsers run on the same document and list, so whichever layout is present fills
    // the rows. The current page comes from "page" and defaults to 1, so ?page=3 gives page=4 and
    // no page gives page=2. An empty result gives an empty next link, which marks the end of the
    // list.
    fun parseListPage(url: String, doc: Element2): ArticleListPage {
        val rows = mutableListOf<Article>()
        parseBoardRows(doc, rows)
        parseSearchRows(doc, rows)
        parseHotRows(doc, rows)

        val parsedUrl = parseUrl(url)!!
        val currentPage = parsedUrl.parameters["page"]?.parseIntOrDefault(1) ?: 1
        val title = doc.selectEscapedText("#list-header > div > div > a > p")
        val next = if (rows.isNotEmpty()) {
            parsedUrl.replaceQueryParam("page", (currentPage + 1).toString())
        } else {
            ""
        }
        val board = BoardInfo(url, next, "", null, title, null, false, false, null)

        return ArticleListPage(board, rows)
    }

    override suspend fun fetchDetail(url: String): ArticleDetail {
        val response = get(url)
        val doc = DocumentParser.parse(response.body, response.url)
        val parsedUrl = parseUrl(response.url)!!
        return parseArticle(doc, parsedUrl)
    }

    // Does nothing for a null element. For each wrapper holding a video with a data-src value, it
    // moves that value into src and puts the bare video in place of the wrapper. Wrappers without
    // either are left as they are.
    fun fixVideoSources(element: Element2?) {
        element ?: return
        val wrappers = element.select(".content-video-wrapper") ?: return
        for (videoWrapper in wrappers) {
            val video = videoWrapper.select("video").firstOrNull() ?: continue
            val src = video.getDataAttributes()["src"] ?: continue
            video.removeAttr("data-src")
            video.attr("src", src)
            videoWrapper.replaceWith(video)
        }
    }

    // The link prepend and the video fix must run before content.html() below, or the body would
    // not include them. Inside the link block, the local url hides the parameter; uniqueId and
    // link use the parameter.
    fun parseArticle(doc: Element2, url: Url): ArticleDetail {
        val content = selectFirstNode(doc, "detail_content")
        val linkNode = selectFirstNode(doc, "detail_link")
        if (linkNode != null) {
            val url = linkNode.attr("href")
            val title = linkNode.text()
            if (url.isNotEmpty()) {
                // Both attributes are escaped because they are embedded in single quotes.
                val linkHtml = "<my-link name='' url='${escapeAttribute(url)}' text='${escapeAttribute(title)}' />"
                content?.prepend(linkHtml)
            }
        }

        fixVideoSources(content)

        val userName = selectFirstNode(doc, "detail_author_name")?.text()
        val userImage = selectFirstNode(doc, "detail_author_image_url")?.attr("abs:src")
        val user = User("", userName, userImage)
        val uniqueId = url.makeArticleKey()
        val link = url.toString()
        val title = selectFirstNode(doc, "detail_title")?.text().orEmpty()
        // The category, view count and vote count come from the first three spans of the same
        // header div.
        val category = doc.selectEscapedText("main > article > section:nth-child(2) > div:nth-child(2) > div > span:nth-child(1)")
        val body = content?.html().orEmpty()
        val viewCount = NumberFormatter.parseNumber(doc.selectEscapedText("main > article > section:nth-child(2) > div:nth-child(2) > div > span:nth-child(2)").parseIntOrDefault())
        val voteCount = doc.selectEscapedText("main > article > section:nth-child(2) > div:nth-child(2) > div > span:nth-child(3)", isValue = false).parseIntOrDefault()
        return ArticleDetail(uniqueId, link, emptyList(), title, category, viewCount, voteCount, 0, user, body)
    }

    // Walks the tree depth-first, visiting each parent before its children. For A with children B
    // and C, followed by D, the order is A, B, C, D. The recursion goes as deep as the reply
    // nesting.
    fun forEachComment(comments: List<EtolandComment>, v: (EtolandComment) -> Unit) {
        for (comment in comments) {
            v(comment)
            if (comment.childrenComments.isNotEmpty()) {
                forEachComment(comment.childrenComments, v)
            }
        }
    }

    // The slug is the last path segment with any query removed, so ".../abc?x=1" gives "abc".
    // offset 1 asks for comment_page 0, and each page holds up to 100 comments.
    override suspend fun fetchBatch(request: ArticleDetail, offset: Int): CommentResult {
        val slug = request.url.substringAfterLast("/").substringBefore("?")
        val url = "https://etoland.co.kr/v1/board/freebbs/article/slug/$slug/comments?comment_page=${offset - 1}&comm_page_size=100"
        Logger.d("[loadComments] url: $url")
        val response = get(url, request.url)
        // The stack trace is printed and the exception rethrown, so a decode failure still reaches
        // the caller.
        val decodeResult = try {
            json.decodeFromString<EtolandCommentResponse>(response.body)
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
        val comments = mutableListOf<Comment>()
        // Flattened in visit order, so each reply follows its parent, and depth keeps the nesting
        // level.
        forEachComment(decodeResult.data.comments) {
            appendComment(comments, it)
        }
        val pagination = decodeResult.data.paginationResponse
        // More pages remain while totalPages exceeds page. For example, totalPages 3 with page 1
        // reports more.
        return CommentResult(comments, pagination.totalCount, 0, false, false, pagination.totalPages > pagination.page, emptyList())

    }
}
