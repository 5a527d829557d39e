/*
 * Describes one uploaded file decoded by kotlinx.serialization, mapping snake_case JSON keys to
 * camelCase properties.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is non-null with no default, so a missing key fails decoding.
 */
@Serializable
data class DamoangFileData(
    val key: String,
    val url: String,
    @SerialName("cdn_url")
    val cdnUrl: String,
    @SerialName("origin_url")
    val originUrl: String,
    val filename: String,
    @SerialName("content_type")
    val contentType: String,
    val size: Long,
)
