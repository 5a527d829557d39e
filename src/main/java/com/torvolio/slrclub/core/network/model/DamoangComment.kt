package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import unnamed.IntValueSerializer

/**
 * Комментарий Damoang в сетевой модели.
 */
@Serializable
data class DamoangComment(
    val author: String,
    @SerialName("author_id") val authorId: String,
    @SerialName("author_ip") val authorIp: String? = null,
    val content: String? = null,
    @SerialName("created_at") val createdAt: String,
    @SerialName("deleted_at") val deletedAt: String? = null,
    @SerialName("deleted_by") val deletedBy: String? = null,
    @Serializable(with = IntValueSerializer::class) val depth: Int = 0,
    @Serializable(with = IntValueSerializer::class) val dislikes: Int = 0,
    @SerialName("edit_count") @Serializable(with = IntValueSerializer::class) val editCount: Int = 0,
    val id: Long,
    @SerialName("is_secret") val isSecret: Boolean = false,
    @Serializable(with = IntValueSerializer::class) val likes: Int = 0,
    @SerialName("parent_id") val parentId: Long = 0
)
