/*
 * Decodes an error payload whose result field holds an ArticleDetailError.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

@Serializable
internal data class ArticleDetailErrorResponse(
    val result: ArticleDetailError,
)
