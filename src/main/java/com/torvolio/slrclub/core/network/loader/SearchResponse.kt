/*
 * Serializable top-level search reply whose payload sits under a required result key.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

@Serializable
data class SearchResponse(
    val result: SearchResult,
)
