/*
 * Scrapes a second board site's HTML into list pages and article details. fetchSummary fills a
 * fresh list through parseArticleList and takes the next page link from parseCurrentPage.
 * fetchDetail passes the parsed document to parseArticle, which also calls parseCommentList, so
 * comments come back inside the detail and fetchBatch returns an empty result. Article IDs come
 * from the first two URL path segments. Member and comment ids are numbers pulled out of markup by
 * the two companion regexes.
 */
package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.ArticleListPage
import com.torvolio.slrclub.core.model.Comment
import com.torvolio.slrclub.core.model.CommentResult
import com.torvolio.slrclub.core.model.User
import io.ktor.http.Url
import unnamed.Article
import unnamed.ArticleDetail
import unnamed.BoardInfo
import unnamed.DbUserMapper
import com.fleeksoft.ksoup.Ksoup as DocumentParser
import com.fleeksoft.ksoup.nodes.Document
import com.fleeksoft.ksoup.nodes.Element
import io.ktor.client.HttpClient
import unnamed.NumberFormatter
import unnamed.ParserConfigContainer
import unnamed.findGroupOrDefault
import unnamed.parseIntOrDefault
import unnamed.selectAbsHref
import unnamed.selectAbsSrc
import unnamed.selectEscapedText
import unnamed.selectInt
import unnamed.selectText

class SlrClubLoader4(
    httpClient: HttpClient,
    config: ParserConfigContainer
) : HttpLoader(httpClient, config) {

    override val sourceName = "익스트림무비"
    override val maxCount = 14

    /**
     * 빈 댓글 결과를 반환
     * */
    override suspend fun fetchBatch(
        detail: ArticleDetail,
        timeout: Int
    ) = CommentResult(emptyList(), 0, 1, false, false, false, emptyList())


    override suspend fun fetchDetail(
        url: String
    ): ArticleDetail {
        val page = fetchPage(url)
        val document = DocumentParser.parse(page.body, page.url)
        return parseArticle(url, document)
    }

    override suspend fun fetchSummary(
        url: String
    ): ArticleListPage {
        val page = fetchPage(url, url)
        val doc = DocumentParser.parse(page.body, page.url)
        val articles = ArrayList<Article>()
        // parseArticleList appends to the list it is given, in document order.
        parseArticleList(doc, articles)

        return ArticleListPage(
            boardInfo = BoardInfo(
                url = page.url,
                nextUrl = parseCurrentPage(doc),
                title = doc.selectEscapedText("div.bd_header > h2.bd_title", isValue = false),
                canSearch = false
            ),
            articles = articles
        )
    }

    private fun parseArticleList(root: Element, articles: ArrayList<Article>) {
        root.select("#content > section > div.list_wrap > div.ink_list.ldn > table > tbody > tr").forEach {
            val url = it.selectAbsHref("a.title_link")

            // Rows without a title link, such as spacer rows, add nothing.
            if (url.isNotEmpty()) {
                val parsedUrl = parseUrl(url)!!
                val articleId = buildArticleId(parsedUrl)
                // The class is matched as a substring of the whole class attribute, so any class
                // containing "notice" marks the row.
                val isNotice = it.className().contains("notice")
                val title = it.selectEscapedText("a.title_link", isValue = false)
                val commentCount = it.selectEscapedText("a.cmt_num", isValue = false).parseIntOrDefault()
                // A row counts as having an image only when the type text is exactly "image".
                val isImage = it.selectEscapedText("div.article_type", isValue = false) == "image"
                val views =
                    NumberFormatter.parseNumber(it.selectEscapedText("td.extra_col", isValue = false).parseIntOrDefault())
                val date = it.selectText("span.ink_date")
                // The pattern scans the author link's outer HTML, e.g. a class of "member_1234"
                // captures "1234".
                val userId = memberIdPattern.findGroupOrDefault(
                    it.select("td.list_left.list_author > a").firstOrNull()?.outerHtml() ?: ""
                )
                val userName = it.selectEscapedText("td.list_left.list_author", isValue = false)
                val profileImage = it.selectAbsSrc("img.xe_point_level_icon")

                articles += Article(
                    id = articleId,
                    url = url,
                    title = title,
                    time = date,
                    viewCount = views,
                    commentCount = commentCount,
                    author = DbUserMapper.toDbUser(
                        User(
                            id = userId,
                            name = userName,
                            image = profileImage
                        )
                    ),
                    isNotice = isNotice,
                    hasImage = isImage
                )

            }
        }
    }

    /**
     * Uses the first two path segments, e.g. "/movie/5678" gives "14_movie_5678"; a path with
     * fewer than two segments throws an index error.
     */
    private fun buildArticleId(url: Url) = "14_${url.segments[0]}_${url.segments[1]}"

    private fun parseArticle(url: String, doc: Document): ArticleDetail {
        val parsedUrl = parseUrl(url)!!
        // The body is the first div under div.atc_body, and the content is "" when it is absent.
        val content = doc.select("div.atc_body > div").firstOrNull()

        return ArticleDetail(
            id = buildArticleId(parsedUrl),
            url = url,
            categories = listOf(doc.selectEscapedText("div.bd_header > h2.bd_title", isValue = false)),
            title = doc.selectEscapedText("a.atc_title"),
            time = doc.selectText("span.text_en.atc_date > time"),
            viewCount = NumberFormatter.parseNumber(doc.selectEscapedText("div.atc_info_right > span.count_read").parseIntOrDefault()
                ),
            likeCount = doc.selectEscapedText("div.atc_info_right > span.count_vote").parseIntOrDefault(),
            author = User(
                id = memberIdPattern.findGroupOrDefault(
                    doc.select("span.atc_nickname > a").firstOrNull()?.outerHtml() ?: ""
                ),
                name = doc.selectEscapedText("span.atc_nickname > a", isValue = false),
                image = doc.selectAbsSrc("span.atc_nickname > a > img.xe_point_level_icon"),
            ),
            content = content?.text() ?: "",
            commentResult = parseCommentList(doc)
        )
    }

    /**
     * Each comment article needs an id of the form "comment_123", which gives "123"; articles
     * without one are skipped. Replies get depth 1 and all others depth 0, so only two levels are
     * represented.
     */
    private fun parseCommentList(root: Element): CommentResult {
        val comments: MutableList<Comment> = ArrayList()
        root.select("div#comment > div.cmt_wrap > div.cmt_list > article")
            .forEach {
                val id = commentIdPattern.findGroupOrDefault(it.attr("id"), "")
                if (id.isNotEmpty()) {
                    val replyCount = if (it.classNames().contains("reply")) 1 else 0
                    val isWriter =
                        it.selectEscapedText("div.cmt_header > span.writer") == "작성자"

                    comments.add(
                        Comment(
                            id = id,
                            content = it.select("div.cmt_body > div.xe_content").firstOrNull()
                                ?.text() ?: "",
                            time = it.selectText("div.cmt_date"),
                            likeCount = it.selectInt("span.voted_count"),
                            author = User(
                                id = memberIdPattern.findGroupOrDefault(
                                    it.select("div.cmt_header > a").firstOrNull()?.outerHtml()
                                        ?: ""
                                ),
                                name = it.selectEscapedText("div.cmt_header > a", isValue = false),
                                image = it.selectAbsSrc("img.xe_point_level_icon"),
                            ),
                            depth = replyCount,
                            isArticleAuthor = isWriter,
                        )
                    )
                }
            }
        // The total comes from the number in the comment section heading, not from the
        // comments.size, so it can differ from the parsed list's length.
        return CommentResult(
            comments,
            root.selectEscapedText("div#comment > div.cmt_title > h3", isValue = false)
                .parseIntOrDefault(),
            1,
            false,
            false,
            false,
            emptyList()
        )
    }

    /**
     * 활성 페이지 번호 다음 항목의 페이지 URL 획득
     * */
    fun parseCurrentPage(root: Element): String {
        // Climbs from the active link to its parent and takes the absolute href of the page_num
        // link in the parent's next sibling. The result is "" when the active page is last or no
        // active link exists.
        return root.select("div.list_footer > div.paging a.page_num.active")
            .firstOrNull()?.parent()?.nextElementSibling()
            ?.selectAbsHref("a.page_num") ?: ""
    }

    companion object {
        /**
         * Captures the numeric member id that follows "member_" in element markup.
         */
        val memberIdPattern = Regex("member_(\\d+)")
        /**
         * Captures the numeric comment id from an element id such as "comment_123".
         */
        val commentIdPattern = Regex("comment_(\\d+)")
    }
}
