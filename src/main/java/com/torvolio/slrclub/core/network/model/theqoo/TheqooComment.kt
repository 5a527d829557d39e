/*
 * Maps a comment object's short JSON keys onto readable property names for kotlinx serialization.
 */
package com.torvolio.slrclub.core.network.model.theqoo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * isWriter and grant fall back to false when absent; id, content, regDate and ind are required.
 */
@Serializable
data class TheqooComment(
    @SerialName("srl") val id: String,
    @SerialName("ct") val content: String,
    @SerialName("rd") val regDate: String,
    @SerialName("is_writer") val isWriter: Boolean = false,
    val ind: Int,
    val grant: Boolean = false
)
