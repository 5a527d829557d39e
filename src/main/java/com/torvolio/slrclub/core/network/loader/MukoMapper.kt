/*
 * Converts the decoded list, detail and comment objects into the app's Article, ArticleDetail and
 * Comment models, printing each server timestamp as Seoul local time. MukoLoader reads boardIds to
 * turn a board slug into the module number that the list API needs.
 */
package com.torvolio.slrclub.core.network.loader

import com.torvolio.slrclub.core.model.Comment
import com.torvolio.slrclub.core.model.User
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format
import kotlinx.datetime.format.Padding
import kotlinx.datetime.format.char
import kotlinx.datetime.toLocalDateTime
import unnamed.Article
import unnamed.ArticleDetail
import unnamed.DbUserMapper
import unnamed.NumberFormatter
import unnamed.unescapeHtml

internal object MukoMapper {

    private val seoulTimeZone = TimeZone.of("Asia/Seoul")

    /**
     * Fields are zero-padded, so month 3, day 7, hour 9 and minute 5 print as -03-07 09:05 after
     * the year.
     */
    private val dateTimeFormat = LocalDateTime.Format {
        year(); char('-'); monthNumber(Padding.ZERO); char('-'); day(Padding.ZERO)
        char(' '); hour(Padding.ZERO); char(':'); minute(Padding.ZERO)
    }

    /**
     * Only these slugs can be listed; any other board makes fetchSummary fail.
     */
    val boardIds = mapOf(
        "movietalk" to 117,
        "tvtalk" to 764424,
        "free" to 52,
        "goods" to 443,
        "event" to 78087,
        "column" to 2183341,
        "creative" to 14317567,
        "give" to 115
    )

    /**
     * The id joins module_srl and document_srl with an underscore, so 52 and 12345 give 52_12345.
     * is_notice counts only when it is exactly Y, the title is HTML-unescaped, and the link is
     * built from boardId and document_srl.
     */
    fun toArticle(article: MukoArticle, boardId: String): Article = Article(
        id = "${article.module_srl}_${article.document_srl}",
        title = article.title.unescapeHtml(),
        isNotice = article.is_notice == "Y",
        url = "https://muko.kr/$boardId/${article.document_srl}",
        author = DbUserMapper.toDbUser(
            User(
                id = article.member_srl.toString(),
                name = article.nick_name
            )
        ),
        commentCount = article.comment_count,
        viewCount = NumberFormatter.parseNumber(article.readed_count),
        likeCount = article.voted_count,
        time = formatDate(article.regdate)
    )

    /**
     * Unlike the title, content is passed on as received, and url keeps the caller's request
     * instead of one built from the ids.
     */
    fun toDetail(detail: MukoDetail, originalUrl: String): ArticleDetail = ArticleDetail(
        id = "${detail.module_srl}_${detail.document_srl}",
        title = detail.title.unescapeHtml(),
        time = formatDate(detail.regdate),
        viewCount = NumberFormatter.parseNumber(detail.readed_count),
        likeCount = detail.voted_count,
        content = detail.content,
        url = originalUrl,
        author = User(
            id = detail.member_srl.toString(),
            name = detail.nick_name
        )
    )

    /**
     * The comment id joins document_srl and comment_srl. canDelete is true when the commenter's
     * member_srl text equals userId.
     */
    fun toComment(comment: MukoComment, userId: String): Comment = Comment(
        id = "${comment.document_srl}_${comment.comment_srl}",
        time = formatDate(comment.regdate),
        depth = comment.depth,
        canDelete = comment.member_srl.toString() == userId,
        content = comment.content,
        likeCount = comment.voted_count,
        author = User(
            id = comment.member_srl.toString(),
            name = comment.nick_name
        )
    )

    /**
     * Instant.parse needs an ISO-8601 instant with an offset and throws otherwise. Seoul is nine
     * hours ahead of UTC, so 15:30 UTC prints as 00:30 on the next day.
     */
    private fun formatDate(dateString: String): String {
        return Instant.parse(dateString)
            .toLocalDateTime(seoulTimeZone)
            .format(dateTimeFormat)
    }
}
