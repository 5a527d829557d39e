/*
 * Holds one set of named colors as strings that kotlinx.serialization reads and writes. Each
 * camelCase property maps to the snake_case key in its SerialName, and the rest keep their own
 * names. Only the highlight and user memo backgrounds may be null.
 */
package com.torvolio.slrclub.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so with default Json settings, decoding fails if any key is missing.
 * This includes the two nullable fields, which must still appear even when their value is null.
 */
@Serializable
data class AppColorDefinition(
    val background: String,
    val text: String,
    @SerialName("toolbar_background") val toolbarBackground: String,
    @SerialName("toolbar_text") val toolbarText: String,
    @SerialName("message_background") val messageBackground: String,
    @SerialName("message_text") val messageText: String,
    @SerialName("thumbnail_background") val thumbnailBackground: String,
    @SerialName("thumbnail_text") val thumbnailText: String,
    @SerialName("highlight_background") val highlightBackground: String?,
    @SerialName("highlight_text") val highlightText: String,
    @SerialName("user_name_text") val userNameText: String,
    @SerialName("user_memo_background") val userMemoBackground: String?,
    @SerialName("user_memo_text") val userMemoText: String,
    @SerialName("author_comment_background") val authorCommentBackground: String,
    @SerialName("like_count_text") val likeCountText: String,
    @SerialName("dislike_count_text") val dislikeCountText: String,
    @SerialName("link_text") val linkText: String,
    @SerialName("comment_count_text") val commentCountText: String,
    @SerialName("hot_comment_count_text") val hotCommentCountText: String,
    val control: String
)
