/*
 * Decodes a comment-page JSON reply into a document id, an added count, an optional comment list
 * and the current page as text.
 */
package com.torvolio.slrclub.core.network.model.theqoo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only type has a default, null, so it may be absent; SerialName maps the snake_case keys.
 */
@Serializable
internal data class TheqooCommentResponse(
    @SerialName("message_type") val type: String? = null,
    @SerialName("added_number") val addedNumber: Int,
    @SerialName("comment_list") val comments: List<TheqooComment>?,
    @SerialName("document_srl") val id: String,
    @SerialName("now_comment_page") val currentPage: String?,
)
