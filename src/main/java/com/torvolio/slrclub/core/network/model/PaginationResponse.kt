/*
 * Holds paging metadata decoded from JSON, where searchPage becomes null when its key is absent.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class PaginationResponse(
    val page: Int,
    val size: Int,
    val totalCount: Int,
    val totalPages: Int,
    val searchPage: Int? = null
)
