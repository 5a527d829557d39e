/*
 * Decoded comment response: optional paging info read from the comment_page_navigation key, plus a
 * required tpl string.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FmkoreaCommentResponse(
    @SerialName("comment_page_navigation")
    val pageInfo: FmkoreaCommentPageInfo? = null,
    val tpl: String,
)
