/*
 * Holds one comment as decoded by kotlinx.serialization, with its replies nested recursively in
 * childrenComments, so one thread decodes as a tree that also carries parentId and depth.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent from the input and decode to null or an empty list, while
 * fields without defaults must be present or decoding fails.
 */
@Serializable
data class EtolandComment(
    val wrId: Long,
    val commentId: Long,
    val parentId: Long? = null,
    val writeDateTimestamp: Long,
    val recommendCount: Int,
    val nogoodCount: Int,
    val isWriter: String,
    val isArticleWriter: String,
    val isBanMember: Boolean,
    val status: String? = null,
    val content: String,
    val emojiId: Int? = null,
    val emojiItem: EmojiItem? = null,
    val depth: Int,
    val isAnonymous: Boolean,
    val isSecret: Boolean,
    val ip: String? = null,
    val device: String,
    val file: FileInfo? = null,
    val member: Member,
    val coupon: String? = null,
    val adoptedComment: AdoptedComment? = null,
    val superThanks: String? = null,
    val childrenComments: List<EtolandComment> = emptyList(),
)
