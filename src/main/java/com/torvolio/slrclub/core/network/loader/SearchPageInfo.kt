/*
 * Serializable search paging info; neither field has a default, so both must be present to decode.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

@Serializable
data class SearchPageInfo(
    val lastNavigationPageNumber: Int,
    val visibleNextButton: Boolean,
)
