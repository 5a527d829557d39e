/*
 * Deserialized response pairing a required detail code with an optional article list.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

/**
 * A missing result field decodes to null; a missing detailCode fails decoding.
 */
@Serializable
internal data class NaverStockResponse(
    val detailCode: String,
    val result: List<NaverStockArticle>? = null,
)
