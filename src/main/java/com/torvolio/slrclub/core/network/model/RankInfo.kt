/*
 * Serializable rank record; every field defaults to null, so decoding accepts JSON that omits any
 * of its keys.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class RankInfo(
    val rankId: Int? = null,
    val rankName: String? = null,
    val rankPath: String? = null,
    val prevPoint: Long? = null,
    val nextPoint: Long? = null,
    val pointRank: Int? = null,
    val prevPointRank: Int? = null,
)
