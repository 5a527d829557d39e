/*
 * Serializable model of one comment record that kotlinx.serialization decodes from JSON.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

/**
 * Only id and refId are required, so keys missing from the JSON fall back to the defaults below,
 * and sticker may be null.
 */
@Serializable
data class CafeComment(
    val id: Long,
    val refId: Long,
    val writer: CommentWriter = CommentWriter(),
    val content: String = "",
    val updateDate: Long = 0L,
    val isRef: Boolean = false,
    val sticker: CommentSticker? = null,
    val isDeleted: Boolean = false,
    val isArticleWriter: Boolean = false,
)
