/*
 * Serializable image record; all nine properties are required and non-null, so a missing or null
 * key makes decoding fail under default settings.
 */
package com.torvolio.slrclub.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class TheqooImage(
    val height: Int,
    val id: String,
    val link: String,
    val name: String,
    val result: Boolean,
    val size: Long,
    val type: String,
    val url: String,
    val width: Int,
)
