/*
 * Holds one post record as an immutable, serializable value with ids, text fields, counters and
 * two flags.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

/**
 * No property has a default, so kotlinx.serialization decoding throws if any field is missing.
 */
@Serializable
internal data class NaverStockArticle(
    val rsno: Long,
    val discussionId: Long,
    val type: String,
    val itemCode: String,
    val replyDepth: Int,
    val title: String,
    val contents: String,
    val writerId: String,
    val date: String,
    val readCount: Int,
    val goodCount: Int,
    val badCount: Int,
    val commentCount: Int,
    val itemName: String,
    val endPath: String,
    val isHolding: Boolean,
    val isHideCleanbot: Boolean,
)
