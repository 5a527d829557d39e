/*
 * A serializable record of one article's detail, including its menu, writer, dates and counts.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

/**
 * Only contentHtml has a default, so a decode can omit it but must supply every other field.
 */
@Serializable
data class ArticleDetail(
    val id: Long,
    val refArticleId: Long,
    val menu: Menu,
    val subject: String,
    val writer: Writer,
    val writeDate: Long,
    val readCount: Int,
    val commentCount: Int,
    val contentHtml: String? = null,
    val isWriteComment: Boolean
)
