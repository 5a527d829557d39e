/*
 * Serializable page of popular items; its paging flags default to false when they are absent.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

@Serializable
data class PopularResult(
    val articleList: List<PopularItem>,
    val hasNext: Boolean? = false,
    val lastPage: Boolean? = false
)
