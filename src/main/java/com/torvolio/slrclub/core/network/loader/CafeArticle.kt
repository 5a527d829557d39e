/*
 * Holds the listing data for one cafe article as an immutable record that kotlinx.serialization
 * can encode and decode.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

/**
 * When decoding, every property must be present except lastCommentedTimestamp, which becomes null
 * if it is absent.
 */
@Serializable
data class CafeArticle(
    val cafeId: Long,
    val articleId: Long,
    val subject: String,
    val memberKey: String,
    val self: Boolean,
    val writerNickname: String,
    val formattedCost: String,
    val attachImage: Boolean,
    val popular: Boolean,
    val readCount: Int,
    val commentCount: Int,
    val likeItCount: Int,
    val writeDateTimestamp: Long,
    val lastCommentedTimestamp: Long? = null,
)
