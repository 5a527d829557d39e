/*
 * Carries a user memo as JSON, mapping snake_case wire keys to shorter Kotlin property names.
 */
package com.torvolio.slrclub.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is a required non-null String, so decoding fails when any key is absent.
 */
@Serializable
data class DamoanUserMemo(
    @SerialName("target_member_id") val userId: String,
    @SerialName("target_member_nickname") val userName: String,
    @SerialName("memo") val memo: String,
    @SerialName("memo_detail") val detail: String,
    @SerialName("color") val color: String,
    @SerialName("_token") val token: String,
)
