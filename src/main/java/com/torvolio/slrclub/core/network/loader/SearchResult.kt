/*
 * Serializable search response that pairs the listed items with their paging information.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

@Serializable
data class SearchResult(
    val articleList: List<PopularItem>,
    val pageInfo: SearchPageInfo
)
