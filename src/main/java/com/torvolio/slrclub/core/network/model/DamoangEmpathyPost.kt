/*
 * Describes one post record decoded from JSON with kotlinx.serialization, mapping the payload's
 * snake_case keys onto camelCase properties.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import unnamed.IntValueSerializer

/**
 * Only the three counts have defaults, so a payload missing them decodes them as 0, while any
 * other missing key makes decoding fail.
 */
@Serializable
data class DamoangEmpathyPost(
    val id: Long,
    val title: String,
    val board: String,
    @SerialName("board_name") val boardName: String,
    val url: String,
    @SerialName("recommend_count") @Serializable(with = IntValueSerializer::class) val recommendCount: Int = 0,
    @SerialName("comment_count") @Serializable(with = IntValueSerializer::class) val commentCount: Int = 0,
    @SerialName("view_count") @Serializable(with = IntValueSerializer::class) val viewCount: Int = 0,
    val author: String,
    @SerialName("created_at") val createdAt: String,
)
