/*
 * Carries one popular article's ids, subject, member key, writer nicknames and counts as a
 * serializable value.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

/**
 * Decoding fails if any field without a default is missing, while absent nullable fields become
 * null and absent upCount or imageCount become 0.
 */
@Serializable
data class PopularArticle(
    val cafeId: Long,
    val articleId: Long,
    val subject: String,
    val memberKey: String,
    val commentCount: Int,
    val writeDateTimestamp: Long? = null,
    val currentSecTime: String? = null,
    val readCount: Int,
    val upCount: Int = 0,
    val nickname: String? = null,
    val writerNickname: String? = null,
    val memberNickName: String? = null,
    val imageCount: Int = 0
)
