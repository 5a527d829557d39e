/*
 * Holds one comment decoded from JSON, with the snake_case keys mapped to Kotlin properties by
 * @SerialName.
 */
package com.torvolio.slrclub.core.network.model.dcinside

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field is nullable or has a default, so decoding fails if any key is missing or null.
 */
@Serializable
data class DcinsideComment(
    val no: String,
    val parent: String,
    @SerialName("reg_date")
    val regDate: String,
    val depth: Int,
    @SerialName("nicktype")
    val nickType: String,
    @SerialName("user_id")
    val userId: String,
    val name: String,
    @SerialName("gallog_icon")
    val gallogHtml: String,
    @SerialName("ip")
    val ipAddress: String,
    val memo: String
)
