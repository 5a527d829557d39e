/*
 * Holds one post decoded through kotlinx.serialization, mapping snake_case JSON keys onto Kotlin
 * properties. The four counts are read by CountSerializer and the videos by
 * DamoangVideoListSerializer, and most optional keys fall back to null, zero, false or an empty
 * list.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import unnamed.CountSerializer

/**
 * The author, author_id, created_at, id and title properties have no defaults, so decoding throws
 * if any of these keys is missing from the input.
 */
@Serializable
data class DamoangPost(
    val author: String,
    @SerialName("author_id")
    val authorId: String,
    @SerialName("author_ip")
    val authorIp: String? = null,
    val category: String? = null,
    @SerialName("comments_count")
    @Serializable(with = CountSerializer::class)
    val commentsCount: Int = 0,
    @SerialName("created_at")
    val createdAt: String,
    @Serializable(with = CountSerializer::class)
    val dislikes: Int = 0,
    @SerialName("has_file")
    val hasFile: Boolean = false,
    val id: Long,
    @SerialName("is_notice")
    val isNotice: Boolean = false,
    @SerialName("is_secret")
    val isSecret: Boolean = false,
    @Serializable(with = CountSerializer::class)
    val likes: Int = 0,
    @Serializable(with = CountSerializer::class)
    val views: Int = 0,
    val title: String,
    val content: String? = null,
    val link1: String? = null,
    val link2: String? = null,
    @Serializable(with = DamoangVideoListSerializer::class)
    val videos: List<DamoangVideo> = emptyList()
)
