/*
 * Holds one serializable comment: its text, author, reply target, nesting depth, vote counts and
 * what the viewer may do with it.
 */
package com.torvolio.slrclub.core.model

import kotlinx.serialization.Serializable

/**
 * Only id and author have no defaults, so decoding input that lacks either fails; any other absent
 * field becomes empty, null, zero or false.
 */
@Serializable
data class Comment(
    val id: String,
    val content: String = "",
    val replyToName: String? = null,
    val replyToCommentId: String? = null,
    val time: String? = null,
    val depth: Int = 0,
    val likeCount: Int = 0,
    val dislikeCount: Int = 0,
    val author: User,
    val isArticleAuthor: Boolean = false,
    val canReply: Boolean = false,
    val canLike: Boolean = false,
    val canDislike: Boolean = false,
    val canDelete: Boolean = false,
    val canModify: Boolean = false,
    val deleteUrl: String? = null,
)
