/*
 * Models one discussion post, with counts, reply depth and body text, for kotlinx.serialization.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

/**
 * Only writerIp and writerName may be missing from decoded input, and they then default to null.
 */
@Serializable
data class Discussion(
    val discussionId: Long,
    val rsno: Long,
    val title: String,
    val writerId: String,
    val itemCode: String,
    val itemName: String,
    val date: String,
    val readCount: Int,
    val goodCount: Int,
    val badCount: Int,
    val replyDepth: Int,
    val commentCount: Int,
    val contents: String,
    val writerIp: String? = null,
    val writerName: String? = null
)
