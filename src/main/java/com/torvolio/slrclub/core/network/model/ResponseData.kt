/*
 * Bundles comments with pagination; neither has a default, so decoding requires both keys.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ResponseData(
    val comments: List<EtolandComment>,
    val paginationResponse: PaginationResponse
)
