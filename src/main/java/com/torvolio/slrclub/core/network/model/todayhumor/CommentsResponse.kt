/*
 * Deserializes a comments JSON payload, keeping the is_more_memo flag as a raw string beside the
 * CommentMemo list.
 */
package com.torvolio.slrclub.core.network.model.todayhumor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CommentsResponse(
    @SerialName("is_more_memo") val isMoreMemo: String,
    val memos: List<CommentMemo>,
)
