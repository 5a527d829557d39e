/*
 * Holds one page of comments and its page number; nextPageUrl defaults to null, so JSON without
 * that key still decodes.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class QuasarzoneCommentState(
    @SerialName("current_page") val currentPage: Int,
    @SerialName("next_page_url") val nextPageUrl: String? = null,
    @SerialName("data") val comments: List<QuasarzoneComment>
)
