/*
 * Decodes the comment reply: "comm_cnt" becomes count, and "comm_list" becomes the wrapper around
 * the paged comments.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class QuasarzoneCommentResponse(
    @SerialName("comm_cnt") val count: Int,
    @SerialName("comm_list") val data: QuasarzoneCommentList
)
