/*
 * Sticker data decoded with kotlinx.serialization, with its size given as integer width and
 * height.
 */
package com.torvolio.slrclub.core.network.loader

import kotlinx.serialization.Serializable

@Serializable
data class CommentSticker(
    val id: String,
    val url: String,
    val type: String,
    val width: Int,
    val height: Int
)
