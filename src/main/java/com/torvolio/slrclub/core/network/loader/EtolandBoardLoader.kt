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
import unnamed.BoardInfo
import unnamed.CacheStore2
import unnamed.DocumentParser
import unnamed.Element2
import unnamed.HttpClient
import unnamed.Logger
import unnamed.ParserConfigContainer
import unnamed.digitsOnly
import unnamed.formatCount
import unnamed.formatTime
import unnamed.getDataAttributes
import unnamed.parseIntOrDefault
import unnamed.selectAbsHref
import unnamed.selectEscapedText
import unnamed.selectInt
import unnamed.toDbUser

class EtolandBoardLoader(
    httpClient: HttpClient,
    configs: ParserConfigContainer,
    private val cacheStore: CacheStore2,
    private val json: Json
) : HttpLoader(httpClient, configs, { defaults: RequestDefaults ->
    defaults.encoding("gzip, deflate")
    defaults.headers(mapOf("X-Requested-With" to ""))
}) {
    companion object {
        val baseUrl = parseUrl("https://www.etoland.co.kr")!!

        private val cookiePattern = "(^[^\\s=;]+)=([^\\s=;]+);".toRegex()
        private val reloadScriptPattern = "^<script [^>]+>\\s*window\\.location\\.reload\\(\\);\\s*</script>$".toRegex()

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

                append(comment.content.replace("\n", "</br>"))
            }
            comments.add(
                Comment(comment.commentId.toString(), content,
                    isWriterComment = comment.isArticleWriter == "y",
                    depth = comment.depth,
                    date = comment.writeDateTimestamp.formatTime(),
                    agree = comment.recommendCount,
                    disagree = comment.nogoodCount, user = User("",
                        comment.member.nickname,
                        comment.member.image
                    )
                ))
        }
    }

    override val maxCount: Int
        get() = 17

    override fun getSourceName(): String {
        return "이토랜드"
    }

    override suspend fun checkSession(): Boolean {
        return false
    }

    override suspend fun logout() {
        cacheStore.remove(baseUrl)
    }

    private fun Url.makeArticleKey() = "17_${segments[1]}_${segments[3]}"

    override suspend fun fetchSummary(url: String): ArticleListPage {
        val response = sendRequest(url).let {
            if (reloadScriptPattern.containsMatchIn(it.body)) {
                // 새로고침 스크립트만 내려오면 다시 요청
                sendRequest(url)
            } else {
                it
            }
        }
        val doc = DocumentParser.parse(response.body, response.url)
        return parseListPage(response.url, doc)
    }

    fun parseBoardRows(doc: Element2, rows: MutableList<Article>) {
        for (listRow in doc.selectNode("list_row")) {
            val href = listRow.selectFirstNode("list_url")?.absAttr("abs:href").orEmpty()
            val title = listRow.selectFirstNode("list_title")?.text()?.trim().orEmpty()
            if (href.isNotEmpty() && title.isNotEmpty()) {
                val url = parseUrlOrNull(href) ?: continue
                if (!url.host.contains("etoland")) {
                    continue
                }

                val uniqueId = url.makeArticleKey()
                val notice = listRow.selectEscapedText(".caption-m") == "공지"
                val commentCount = listRow.selectFirstNode("list_comment_count")?.text()?.digitsOnly()?.parseIntOrDefault() ?: 0
                val viewCount = listRow.selectFirstNode("list_view_count")?.text()
                val voteCount = listRow.selectFirstNode("list_like_count")?.selectInt() ?: 0
                val date = listRow.selectFirstNode("list_time")?.text()
                val userName = listRow.selectFirstNode("list_author_name")?.text()
                val userImage = listRow.selectFirstNode("list_author_image_url")?.absAttr("abs:src")
                val user = User("", userName, userImage).toDbUser()
                rows.add(Article(null, 0, uniqueId, href, null, null, title, null, date, viewCount, voteCount, 0, commentCount, notice, false, false, user))
            }
        }
    }

    fun parseSearchRows(doc: Element2, rows: MutableList<Article>) {
        for (listRow in doc.selectNode("list_row")) {
            val href = listRow.selectAbsHref("a")
            val title = listRow.selectEscapedText("a > div > div > div > span").trim()
            val subRows = listRow.select("a > div > div:nth-child(2)").firstOrNull()

            if (href.isNotEmpty() && title.isNotEmpty()) {
                val url = parseUrlOrNull(href) ?: continue
                if (!url.host.contains("etoland")) {
                    continue
                }

                val uniqueId = url.makeArticleKey()
                val category = subRows?.selectEscapedText("span:nth-child(1)").orEmpty()
                val commentCount = listRow.selectEscapedText(".comment-s").digitsOnly().parseIntOrDefault()
                val viewCount = subRows?.selectEscapedText("span:nth-child(5)")?.parseIntOrDefault().formatCount()
                val voteCount = subRows?.selectInt("span:nth-child(7)") ?: 0
                val date = subRows?.selectEscapedText("time")
                val userName = subRows?.selectEscapedText("span:nth-child(3)")
                val user = User("", userName).toDbUser()
                rows.add(Article(null, 0, uniqueId, href, null, category, title, null, date, viewCount, voteCount, 0, commentCount, false, false, false, user))
            }
        }
    }

    fun parseHotRows(doc: Element2, rows: MutableList<Article>) {
        for (listRow in doc.selectNode("list_row")) {
            val href = listRow.selectAbsHref("a")
            val title = listRow.selectEscapedText("a > div > span > b").trim()
            val subRows = listRow.select("a > div > div").lastOrNull()

            if (href.isNotEmpty() && title.isNotEmpty()) {
                val url = parseUrlOrNull(href) ?: continue
                if (!url.host.contains("etoland")) {
                    continue
                }

                val uniqueId = url.makeArticleKey()
                val category = subRows?.selectEscapedText("span:nth-child(1)").orEmpty()
                val commentCount = listRow.selectEscapedText("a > div > span > span").digitsOnly().parseIntOrDefault()
                val viewCount = subRows?.selectEscapedText("span:nth-child(9)")
                val voteCount = subRows?.selectInt("span:nth-child(7)") ?: 0
                val date = subRows?.selectEscapedText("span:nth-child(3)")
                val userName = subRows?.selectEscapedText("span:nth-child(5)")
                val user = User("", userName).toDbUser()
                rows.add(Article(null, 0, uniqueId, href, null, category, title, null, date, viewCount, voteCount, 0, commentCount, false, false, false, user))
            }
        }
    }

    fun parseListPage(url: String, doc: Element2): ArticleListPage {
        val rows = mutableListOf<Article>()
        parseBoardRows(doc, rows)
        parseSearchRows(doc, rows)
        parseHotRows(doc, rows)

        val parsedUrl = parseUrlOrNull(url)!!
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
        val response = sendRequest(url)
        val doc = DocumentParser.parse(response.body, response.url)
        val parsedUrl = parseUrlOrNull(response.url)!!
        return parseArticle(doc, parsedUrl)
    }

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

    fun parseArticle(doc: Element2, url: Url): ArticleDetail {
        val content = doc.selectFirstNode("detail_content")
        val linkNode = doc.selectFirstNode("detail_link")
        if (linkNode != null) {
            val url = linkNode.attr("href")
            val title = linkNode.text()
            if (url.isNotEmpty()) {
                val linkHtml = "<my-link name='' url='${escapeAttribute(url)}' text='${escapeAttribute(title)}' />"
                content?.html(linkHtml)
            }
        }

        fixVideoSources(content)

        val userName = doc.selectFirstNode("detail_author_name")?.text()
        val userImage = doc.selectFirstNode("detail_author_image_url")?.absAttr("abs:src")
        val user = User("", userName, userImage)
        val uniqueId = url.makeArticleKey()
        val link = url.toString()
        val title = doc.selectFirstNode("detail_title")?.text().orEmpty()
        val category = doc.selectEscapedText("main > article > section:nth-child(2) > div:nth-child(2) > div > span:nth-child(1)")
        val body = content?.html().orEmpty()
        val viewCount = doc.selectEscapedText("main > article > section:nth-child(2) > div:nth-child(2) > div > span:nth-child(2)").parseIntOrDefault().formatCount()
        val voteCount = doc.selectEscapedText("main > article > section:nth-child(2) > div:nth-child(2) > div > span:nth-child(3)", escaped = false).parseIntOrDefault()
        return ArticleDetail(uniqueId, link, null, title, category, viewCount, voteCount, 0, user, body)
    }

    fun forEachComment(comments: List<EtolandComment>, v: (EtolandComment) -> Unit) {
        for (comment in comments) {
            v(comment)
            if (comment.childrenComments.isNotEmpty()) {
                forEachComment(comment.childrenComments, v)
            }
        }
    }

    override suspend fun fetchBatch(request: ArticleDetail, offset: Int): CommentResult {
        val slug = request.id.substringAfterLast("/").substringBefore("?")
        val url = "https://etoland.co.kr/v1/board/freebbs/article/slug/$slug/comments?comment_page=${offset - 1}&comm_page_size=100"
        Logger.d("[loadComments] url: $url")
        val response = sendRequest(url, request.id)
        val decodeResult = try {
            json.decodeFromString<EtolandCommentResponse>(response.body)
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
        val comments = mutableListOf<Comment>()
        forEachComment(decodeResult.data.comments) {
            appendComment(comments, it)
        }
        val pagination = decodeResult.data.paginationResponse
        return CommentResult(comments, pagination.totalCount, 0, false, false, pagination.totalPages > pagination.page)
    }
}
