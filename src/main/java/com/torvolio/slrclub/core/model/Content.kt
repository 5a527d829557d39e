/*
 * Models one content item with its author, reaction counts and free-form string extras.
 */
package com.torvolio.slrclub.core.model

import kotlinx.serialization.Serializable

/**
 * Only id, url and author have no defaults, so input missing them fails to decode.
 */
@Serializable
data class Content(
    val id: String,
    val url: String,
    val category: List<String> = emptyList(),
    val title: String = "",
    val time: String? = null,
    val viewCount: String? = null,
    val likeCount: Int = 0,
    val dislikeCount: Int = 0,
    val author: User,
    val content: String = "",
    val extras: Map<String, String> = emptyMap(),
)
