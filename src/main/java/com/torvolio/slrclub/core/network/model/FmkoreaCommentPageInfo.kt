/*
 * Carries comment paging counts from JSON, whose snake_case keys map through @SerialName onto
 * these camelCase properties.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FmkoreaCommentPageInfo(
    @SerialName("cur_page") val currentPage: Int,
    @SerialName("total_count") val totalCount: Int,
    @SerialName("total_page") val totalPage: Int
)
