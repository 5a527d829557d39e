/*
 * Decodes a success payload whose result field holds an ArticleDetailResult.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

@Serializable
internal data class ArticleDetailResponse(
    val result: ArticleDetailResult
)
