/*
 * Maps one comment's JSON object onto Kotlin properties, using SerialName to rename its snake_case
 * keys; userProfile is the only property with a default, null, when its key is missing.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * commentDepth stays the raw String from the JSON and is not parsed into a number here.
 */
@Serializable
data class QuasarzoneComment(
    val id: Long,
    @SerialName("reg_at") val registerTime: String,
    @SerialName("level_img") val levelImage: String,
    @SerialName("user_id") val userId: String,
    @SerialName("user_nick") val userNick: String,
    @SerialName("user_profile") val userProfile: String? = null,
    val content: String,
    @SerialName("as_re_name") val refererName: String,
    @SerialName("comm_depth") val commentDepth: String
)
