/*
 * One page of comments decoded with kotlinx.serialization, plus the overall count and page
 * position for paging.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

@Serializable
internal data class CommentResponse(
    val comments: List<MukoComment>,
    val total: Int,
    val currentPage: Int,
    val totalPages: Int
)
