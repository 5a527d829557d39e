/*
 * Decodes one comment from o_-prefixed JSON keys into readable properties; no field has a default,
 * so decoding needs every key, __attr__ included.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InvenComment(
    @SerialName("o_name") val userName: String,
    @SerialName("o_recommend") val likeCount: Int,
    @SerialName("o_notrecommend") val dislikeCount: Int,
    @SerialName("o_date") val timeStr: String,
    @SerialName("o_comment") val content: String,
    @SerialName("__attr__") val attribute: CommentAttribute
)
