/*
 * Decodes one page of comments: the three counters are required JSON keys, while a missing
 * comments array decodes as an empty list.
 */
package com.torvolio.slrclub.core.network.model.ppomppu

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PpomppuCommentResponse(
    @SerialName("total_comment") val totalComment: Int,
    @SerialName("total_page") val totalPage: Int,
    @SerialName("c_page") val currentPage: Int,
    val comments: List<PpomppuComment> = emptyList(),
) {
    companion object
}
