/*
 * Outermost decoded shape, where comments are reached through result.commentList.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

@Serializable
data class NaverCommentsResponse(
    val result: NaverCommentResult,
)
