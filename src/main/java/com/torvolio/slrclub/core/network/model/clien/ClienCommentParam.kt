/*
 * Serializable request body for a comment with attached images that may reply to another comment.
 */
package com.torvolio.slrclub.core.network.model.clien

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * content is serialized under the key comment and refererId under reCommentSn, and refererId
 * defaults to null.
 */
@Serializable
data class ClienCommentParam(
    @SerialName("comment")
    val content: String,
    val articleRegister: String,
    val images: List<ClienAttachedFile>,
    @SerialName("reCommentSn")
    val refererId: Long? = null,
)
