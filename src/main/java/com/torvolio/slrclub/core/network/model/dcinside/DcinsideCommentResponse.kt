/*
 * Models a comment list response decoded from JSON, which nests DcinsideComment entries.
 */
package com.torvolio.slrclub.core.network.model.dcinside

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Pagination and comments default to null, so responses without them still decode, while both
 * counts are required.
 */
@Serializable
data class DcinsideCommentResponse(
    @SerialName("allow_reply")
    val allowReply: Int,
    @SerialName("total_cnt")
    val totalCount: Int,
    val pagination: String? = null,
    val comments: List<DcinsideComment>? = null
)
