/*
 * Models one memo entry, decoded from JSON with kotlinx.serialization.
 */
package com.torvolio.slrclub.core.network.model.clien

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName reads the JSON keys blockArticleYn and blockMessageYn into the two Boolean flags.
 */
@Serializable
data class UserNote(
    val note: String,
    val destId: String?,
    val color: String,
    @SerialName("blockArticleYn")
    val isBlockArticle: Boolean,
    @SerialName("blockMessageYn")
    val isBlockMessage: Boolean,
)
