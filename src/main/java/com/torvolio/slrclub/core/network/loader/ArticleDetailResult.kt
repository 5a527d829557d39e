/*
 * Serializable result pairing cafe and article ids with the article and its comments.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

@Serializable
internal data class ArticleDetailResult(
    val cafeId: Long,
    val articleId: Long,
    val article: ArticleDetail,
    val comments: Comments,
)
