/*
 * Serializable search hit: missing counts decode as 0 and a missing time as null, but articleId,
 * subject and writerInfo must be present.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

@Serializable
data class SearchArticle(
    val articleId: Long,
    val subject: String,
    val commentCount: Int = 0,
    val currentSecTime: String? = null,
    val readCount: Int = 0,
    val imageAttachCount: Int = 0,
    val writerInfo: SearchWriterInfo,
)
